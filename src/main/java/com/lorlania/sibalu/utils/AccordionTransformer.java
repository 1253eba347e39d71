/*
 * ViewPager page transformer that squeezes pages sideways like an accordion. It sets the pivot and
 * scaleX of each page through the NineOldAndroids ViewHelper, choosing values by the page's
 * position relative to the current page.
 */
package com.lorlania.sibalu.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class AccordionTransformer implements ViewPager.PageTransformer{

	@Override
	public void transformPage(View view, float position) {
		// Off-screen pages get a centred pivot and full width, so they are unscaled when they
		// scroll back in.
		if (position < -1.0f) {
		// [-Infinity,-1)
		// This page is way off-screen to the left.
		ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);
		ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
		ViewHelper.setScaleX(view, 1);
		} else if (position <= 0.0f) {
		// [-1,0]
		ViewHelper.setPivotX(view, view.getMeasuredWidth());
		ViewHelper.setPivotY(view, 0);
		// A page leaving to the left shrinks toward its right edge: at position -0.25, scaleX is
		// 0.75, reaching 0 at -1.
		ViewHelper.setScaleX(view, 1 + position);
		} else if (position <= 1.0f) {
		// (0,1]
		ViewHelper.setPivotX(view, 0);
		ViewHelper.setPivotY(view, 0);
		// Mirror case for a page on the right, anchored at its left edge: position 0.25 gives
		// scaleX 0.75.
		ViewHelper.setScaleX(view, 1 - position);
		} else {
		// (1,+Infinity]
		// This page is way off-screen to the right.
		ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);
		ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
		ViewHelper.setScaleX(view, 1);
		}
		}
}
