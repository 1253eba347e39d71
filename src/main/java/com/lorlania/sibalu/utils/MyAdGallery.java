/*
 * The gallery loops by reporting Integer.MAX_VALUE items and mapping each position to a URL with
 * position % count. start() jumps to a middle position that is a multiple of the count, so the
 * user can scroll far either way and that position shows image 0. A self-reposting Runnable
 * advances the selection; touch down pauses it, release restarts it, and detaching removes it.
 * Each selection updates the dot row, and clicks are reported as image indices.
 */
package com.lorlania.sibalu.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

// Endless banner carousel: shows the images of start(), advances every switchTime ms, marks the
// current one in the dots layout and reports taps with the image index.
public class MyAdGallery extends Gallery implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}

	/**
	 * getCount is 0 until start supplies a non-empty array.
	 */
	public BaseAdapter adAdapter;
	/**
	 * The empty default keeps getCount at 0, so no modulo runs before start.
	 */
	private String[] mUrls = new String[0];
	private int mSwitchTime, mDotNormal, mDotFocused;
	private LinearLayout mDots;
	private MyOnItemClickListener mListener;

	/**
	 * Posted through the view, so it runs on the UI thread and reposts itself; every path removes
	 * the pending copy before posting, so at most one is queued.
	 */
	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			// The next picture is not laid out yet, so a key step would not move; select it instead.
			setSelection(getSelectedItemPosition() + 1);
			postDelayed(this, mSwitchTime);
		}
	};

	public MyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// No spacing and full alpha for unselected items make neighbouring pictures look like one
		// strip.
		setSpacing(0);
		setUnselectedAlpha(1f);
		setSoundEffectsEnabled(false);
		adAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// Each of the Integer.MAX_VALUE positions maps back to a picture by modulo; with 3
				// URLs, positions 7 and 10 both show mUrls[1].
				return mUrls.length == 0 ? 0 : Integer.MAX_VALUE;
			}

			@Override
			public Object getItem(int position) {
				return mUrls[position % mUrls.length];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled ImageView is reused; a new one fills the gallery cell and stretches
				// the picture with FIT_XY.
				ImageView iv = (ImageView) convertView;
				if (iv == null) {
					iv = new ImageView(getContext());
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				}
				ImageLoader.getInstance().displayImage((String) getItem(position), iv);
				return iv;
			}
		};
		setAdapter(adAdapter);
		setOnItemClickListener(this);
		setOnItemSelectedListener(this);
	}

	public void start(Context context, String[] urls, int switchTime, LinearLayout dots, int dotNormal, int dotFocused) {
		mUrls = urls;
		mSwitchTime = switchTime;
		mDots = dots;
		mDotNormal = dotNormal;
		mDotFocused = dotFocused;
		// Old dots are removed, so start can be called again with a new set.
		dots.removeAllViews();
		int margin = DensityUtil.dip2px(context, 3);
		for (int i = 0; i < urls.length; i++) {
			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			dots.addView(dot, lp);
		}
		adAdapter.notifyDataSetChanged();
		// Rounds the middle down to a multiple of the count: with 5 URLs, 1073741823 % 5 is 3, so
		// first is 1073741820, which maps to image 0.
		int first = Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % urls.length;
		setSelection(first);
		// Marks the first dot at once, matching the position just selected.
		showDot(0);
		// Drops any tick left from an earlier start so two timers never run together.
		removeCallbacks(mNext);
		// A single picture is never advanced automatically.
		if (urls.length > 1) {
			postDelayed(mNext, switchTime);
		}
	}

	public void setMyOnItemClickListener(MyOnItemClickListener l) {
		mListener = l;
	}

	/**
	 * Index is an image index, not an adapter position; that dot gets the focused drawable and the
	 * rest the normal one.
	 */
	private void showDot(int index) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			((ImageView) mDots.getChildAt(i)).setImageResource(i == index ? mDotFocused : mDotNormal);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Turns the adapter position back into an image index: 1073741822 with 5 URLs gives 2.
		showDot(position % mUrls.length);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mListener != null) {
			mListener.onItemClick(position % mUrls.length);
		}
	}

	// One flick moves one picture.
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Replaces Gallery's momentum scroll with one arrow-key step: positive velocityX, a finger
		// moving right, goes to the previous picture.
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	// The timer waits while a finger is on the banner.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			removeCallbacks(mNext);
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mUrls.length > 1) {
			removeCallbacks(mNext);
			postDelayed(mNext, mSwitchTime);
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the pending tick so the view stops reposting once it leaves the window.
		removeCallbacks(mNext);
		super.onDetachedFromWindow();
	}
}
