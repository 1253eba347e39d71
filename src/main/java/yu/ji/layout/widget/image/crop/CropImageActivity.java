/*
 * The only state is mBitmap. Each rotate button replaces it with a turned copy, and save crops
 * whatever rotation it holds at that moment. Save writes into the folder from YuConfigPreferen,
 * and only a successful write sets RESULT_OK before the screen finishes.
 */
package yu.ji.layout.widget.image.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

import yu.ji.layout.R;
import yu.ji.layout.YuConfigPreferen;

// Shows the image of "image-path", turns it by 90°, saves its centre aspectX:aspectY crop as JPEG and returns "resultImgPath".
public class CropImageActivity extends Activity implements View.OnClickListener {
	private Bitmap mBitmap;
	private ImageView mImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropimage);
		mImage = (ImageView) findViewById(R.id.image);
		// decodeFile returns null when the path is missing or cannot be decoded, and onClick then
		// treats every button as discard.
		mBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("image-path"));
		mImage.setImageBitmap(mBitmap);
		findViewById(R.id.discard).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.rotateLeft).setOnClickListener(this);
		findViewById(R.id.rotateRight).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// with no picture to crop, every button ends the crop as discarded
		if (mBitmap == null) {
			finish();
			return;
		}
		if (id == R.id.rotateLeft || id == R.id.rotateRight) {
			Matrix m = new Matrix();
			m.postRotate(id == R.id.rotateLeft ? -90 : 90);
			// Because the matrix holds a quarter turn, the new bitmap has width and height
			// swapped. The filter flag smooths the turned pixels.
			mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true);
			mImage.setImageBitmap(mBitmap);
			return;
		}
		if (id == R.id.save) {
			save();
		}
		// discard and failed saves leave the default RESULT_CANCELED
		finish();
	}

	private void save() {
		int ax = getIntent().getIntExtra("aspectX", 1);
		int ay = getIntent().getIntExtra("aspectY", 1);
		int w = mBitmap.getWidth();
		int h = mBitmap.getHeight();
		// Comparing w*ay with h*ax avoids a division. Example: for a 400x300 bitmap at 1:1, 400 >
		// 300, so w becomes 300 and the crop is 300x300. At 16:9, 3600 > 4800 is false, so h
		// becomes 400*9/16 = 225.
		if (w * ay > h * ax) {
			w = h * ax / ay;
		} else {
			h = w * ay / ax;
		}
		// The leftover width and height are split evenly on both sides. For 400x300 at 1:1, the
		// crop starts at x = (400-300)/2 = 50, y = 0.
		Bitmap crop = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - w) / 2, (mBitmap.getHeight() - h) / 2, w, h);
		// The millisecond timestamp keeps successive crops from overwriting each other.
		String path = YuConfigPreferen.getInstance().getImagePath() + "crop_" + System.currentTimeMillis() + ".jpg";
		try {
			FileOutputStream out = new FileOutputStream(path);
			crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			// The result is set before onClick calls finish, so the caller receives the path. If
			// an IOException occurs, no result is set.
			setResult(RESULT_OK, new Intent().putExtra("resultImgPath", path));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
