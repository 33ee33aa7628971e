/*
 * Builds state-dependent colours and drawables in code: createTextColorStateList maps pressed,
 * focused, enabled and disabled states to text colours, createCheckableDrawable pairs checked and
 * unchecked images loaded from file paths, and setRadioButtonIcon sizes that pair to 28 dp above a
 * RadioButton's text.
 */
package com.belneto.app.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.RadioButton;

/**
 * 对View视图的扩展。
 */
public class DrawableUtils {
    /**
     * 快速创建StateList
     */
    public static ColorStateList createTextColorStateList(int normalcolor, int pressedColor, int focusedColor,
                                                    int unableColor) {
        int[] colors = new int[] { pressedColor, focusedColor, normalcolor, focusedColor, unableColor, normalcolor};
        int[][] states = new int[6][];
        // The first matching state set wins. Any enabled view stops by the third entry at latest,
        // so the focused and window-focused entries apply only to disabled views, and the empty
        // set last catches the rest.
        states[0] = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
        states[1] = new int[] { android.R.attr.state_enabled, android.R.attr.state_focused };
        states[2] = new int[] { android.R.attr.state_enabled };
        states[3] = new int[] { android.R.attr.state_focused };
        states[4] = new int[] { android.R.attr.state_window_focused };
        states[5] = new int[] {};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    public static StateListDrawable createCheckableDrawable(String normalImage, String checkedImage) {
        Drawable normalDraw = Drawable.createFromPath(normalImage);
        Drawable checkedDraw = Drawable.createFromPath(checkedImage);
        StateListDrawable drawable = new StateListDrawable();
        int[] checkedState = { android.R.attr.state_checked};
        int[] emptyState = {};
        // Checked goes first because the empty set matches every state and would hide it.
        drawable.addState(checkedState, checkedDraw);
        drawable.addState(emptyState, normalDraw);
        return drawable;
    }

    /**
     * 设置RadioButton的图标
     */
    public static void setRadioButtonIcon(RadioButton radioButton, String normalImage, String checkedImage) {
        Drawable drawable = createCheckableDrawable(normalImage, checkedImage);
        int width = (int) AppUtils2.dpToPx(28.0f);
        // setCompoundDrawables needs bounds set beforehand; the top padding of 8 is in pixels,
        // unlike the 28 dp size.
        drawable.setBounds(0, 0, width, width);
        radioButton.setPadding(0, 8, 0, 0);
        radioButton.setCompoundDrawables(null, drawable, null, null);
    }


}
