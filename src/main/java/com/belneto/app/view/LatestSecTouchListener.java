/*
 * Closes the kind panel when the attached view is touched, and consumes the event.
 */
package com.belneto.app.view;

import android.view.MotionEvent;
import android.view.View;

class LatestSecTouchListener implements View.OnTouchListener {

    private final LatestSecFragment fragment;

    LatestSecTouchListener(LatestSecFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.mll_content.setVisibility(View.GONE);
        fragment.mcb_kind.setChecked(false);
        // Returning true consumes the touch, so the view does not pass it on to its own click
        // handling.
        return true;
    }
}
