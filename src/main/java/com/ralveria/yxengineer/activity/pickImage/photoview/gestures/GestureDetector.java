/*
 * Touch gesture detector contract: it consumes MotionEvents, reports scaling or dragging state,
 * and notifies an OnGestureListener.
 */
package com.ralveria.yxengineer.activity.pickImage.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
    boolean isScaling();

    boolean isDragging();

    boolean onTouchEvent(MotionEvent ev);

    void setOnGestureListener(OnGestureListener listener);
}
