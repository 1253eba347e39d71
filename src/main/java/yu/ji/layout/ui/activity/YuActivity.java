/*
 * Each instance adds itself to a static list in onCreate and removes itself in onDestroy.
 * finishAll walks that list and calls finish on every instance that is still alive. It also adds
 * shortcuts for starting a screen by its class and for showing a short toast.
 */
package yu.ji.layout.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

// Base screen: keeps every live instance so that finishAll() can close the app.
public class YuActivity extends FragmentActivity {
	private static List<YuActivity> activities = new ArrayList<YuActivity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens after super.onCreate, so a subclass can rely on being listed once
		// its own onCreate runs.
		activities.add(this);
	}

	@Override
	protected void onDestroy() {
		activities.remove(this);
		super.onDestroy();
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void finishAll() {
		for (YuActivity activity : activities) {
			activity.finish();
		}
	}
}
