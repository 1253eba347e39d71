/*
 * Opens the image pager on a fixed list of image URLs as soon as the activity is created. MyTask
 * appends two hardcoded URLs to listpic off the main thread and copies them into an array.
 * onPostExecute then runs on the main thread and hands that array to imageBrower, which starts
 * ImagePagerActivity at index 0 with the image_urls and image_index extras.
 */
package com.lorlania.sibalu.photo.image;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lorlania.sibalu.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ListActivity {

	private MyListAdapter mAdapter;
	public final static String TAG = "MainActivity";
	public List<String> listpic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// listpic must exist before MyTask runs, because doInBackground appends to it.
		listpic = new ArrayList<String>();
		new MyTask().execute();
	}

	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	class MyTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {

			listpic.add("http://192.168.0.9/sbl/upload/images/4_6b1bcbf5-cf66-4f7b-b73f-3609e03017f2.jpg");
			listpic.add("http://192.168.0.9/sbl/upload/images/4_5677ca4f-6a54-4e44-8c60-64a3199bd433.jpg");

			String[] imageUrls = new String[listpic.size()];

			// Copies the list index for index; with the two URLs above, the array has length 2.
			for (int i = 0; i < listpic.size(); i++) {

				imageUrls[i] = listpic.get(i);
			}
			return imageUrls;

		}

		@Override
		protected void onPostExecute(String[] imageUrls) {
			imageBrower(0, imageUrls);
		}
	}

}
