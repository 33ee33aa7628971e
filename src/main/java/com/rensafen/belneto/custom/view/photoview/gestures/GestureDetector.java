/*
 * Contract for a touch handler that reports whether it is scaling and forwards gestures to one
 * listener.
 */
package com.rensafen.belneto.custom.view.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean isScaling();

    public boolean onTouchEvent(MotionEvent ev);

    public void setOnGestureListener(OnGestureListener listener);
}
