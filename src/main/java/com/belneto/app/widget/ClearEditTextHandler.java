/*
 * Shows or hides the clear icon on a ClearEditTextView, using the right-hand compound drawable
 * slot. Each message re-reads the text and showClearIcon flag, and always keeps the left drawable
 * in place.
 */
package com.belneto.app.widget;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class ClearEditTextHandler extends Handler {
    final ClearEditTextView editView;

    ClearEditTextHandler(ClearEditTextView clearedittextview) {
        editView = clearedittextview;
    }

    @Override
    public void handleMessage(Message message) {
        // With showClearIcon off, the right drawable is removed whatever the text holds.
        if (editView.showClearIcon) {
            String content = editView.getText().toString();
            if (TextUtils.isEmpty(content)) {
                editView.setCompoundDrawablesWithIntrinsicBounds(editView.leftDrawable, null, null, null);
            } else {
                if (editView.clearDrawable == null) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable; it is cached so
                    // it can be restored after the empty-text branch removes it.
                    editView.clearDrawable = editView.getCompoundDrawables()[2];
                }
                editView.setCompoundDrawablesWithIntrinsicBounds(editView.leftDrawable, null, editView.clearDrawable, null);
                editView.setSelection(content.length());//强制将光标定位到最后
            }
        } else {
            editView.setCompoundDrawablesWithIntrinsicBounds(editView.leftDrawable, null, null, null);
        }
    }
}
