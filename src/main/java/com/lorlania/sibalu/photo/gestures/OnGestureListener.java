/*
 * Callbacks a gesture detector fires: drag offsets, a fling's start point with its velocity, and a
 * scale factor around a focus point.
 */
package com.lorlania.sibalu.photo.gestures;

public interface OnGestureListener {
  //滑动监听
  void onDrag(float dx, float dy);
  //快滑的上下左右
  void onFling(float startX, float startY, float velocityX, float velocityY);
  //缩放监听
  void onScale(float scaleFactor, float focusX, float focusY);
}
