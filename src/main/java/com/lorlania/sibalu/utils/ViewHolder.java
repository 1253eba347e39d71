/*
 * Inflates a row layout once and stores itself as the row's tag; get returns that holder for a
 * recycled row, so inflation and findViewById run once per row. getView caches each child lookup
 * in a SparseArray keyed by id, and the setters return this so calls can be chained.
 */
package com.lorlania.sibalu.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** Row view of a CommonAdapter, with its child views cached by id; kept in the row's tag. */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get finds this holder again from a recycled row.
		mConvertView.setTag(this);
	}

	/**
	 * A non-null convertView must have come from this class with the same layoutId, since its tag
	 * is cast back to ViewHolder.
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		// An id absent from the layout caches null and is looked up again on every call.
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// Unchecked cast: a wrong T fails with ClassCastException where the caller uses the
		// result.
		return (T) view;
	}

	public ViewHolder setText(int viewId, CharSequence text) {
		((TextView) getView(viewId)).setText(text);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		((ImageView) getView(viewId)).setImageResource(drawableId);
		return this;
	}

	/** Loads a local picture file into the ImageView. */
	public ViewHolder setImageByUrl(int viewId, String url) {
		// Delegates to the app's ImageLoader, so http and https values load as URLs, other strings
		// as file paths, and null leaves the view as it is.
		ImageLoader.getInstance().loadImage(url, (ImageView) getView(viewId));
		return this;
	}
}
