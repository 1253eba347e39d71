/*
 * Contract for a detector that turns MotionEvents into drag, fling and scale callbacks on a
 * listener.
 */
package com.lorlania.sibalu.photo.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

  //设置手势监听
  void setOnGestureListener(OnGestureListener listener);
  //检测TouchEvent
  boolean onTouchEvent(MotionEvent ev);
  //判断是否在缩放
  boolean isScaling();
}
