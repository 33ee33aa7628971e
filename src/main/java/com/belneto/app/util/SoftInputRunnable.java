/*
 * Shows or hides the soft keyboard for one view when run; AppUtils2.toggleKeyboard posts it after
 * a delay.
 */
package com.belneto.app.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SoftInputRunnable implements Runnable {
    private final View view;
    private final boolean show;

    SoftInputRunnable(View view, boolean show) {
        this.view = view;
        this.show = show;
    }

    @Override
    public void run() {
        try {
            InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Showing uses toggleSoftInput, which flips the current state, so a keyboard already
            // shown gets hidden; hiding needs the view's window token, so the view must be
            // attached. Exceptions are printed and swallowed.
            if (show) {
                inputManager.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, 2);
            } else {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
