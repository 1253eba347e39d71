/*
 * Package-private holder keeping two image views, mBg and mDel.
 */
package com.lorlania.sibalu.adapter;

import android.widget.ImageView;

class ViewHolder
{

	ImageView mBg;

	ImageView mDel;
}
