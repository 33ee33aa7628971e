/*
 * Wires the keyboard popup's annotated fields to views inside its inflated layout, and clears them
 * again. bind looks up each of the seventeen ids in source, casts the view to the field's declared
 * type and assigns it straight to the target's package-private field. unbind sets the same
 * seventeen fields back to null. bind must run before any code that uses these fields, which is
 * why the popup binds before it registers listeners.
 */
package com.belneto.app.dialog.Keyboard;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class CartNumKeyboardView$$ViewBinder<T extends com.belneto.app.dialog.Keyboard.CartNumKeyboardView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required. If an id is absent from source, or its view has the wrong type,
   * ButterKnife fails with an error that quotes the description string, for example field
   * 'mbt_two'. A layout edit that removes or retypes one of these views therefore surfaces here at
   * bind time rather than as a later null field. The view local is reused for every lookup, and
   * each pair is independent, so their order has no effect.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_keyboard_two, "field 'mbt_two'");
    target.mbt_two = finder.castView(view, R.id.bt_keyboard_two, "field 'mbt_two'");
    view = finder.findRequiredView(source, R.id.bt_keyboard_six, "field 'mbt_six'");
    target.mbt_six = finder.castView(view, R.id.bt_keyboard_six, "field 'mbt_six'");
    view = finder.findRequiredView(source, R.id.bt_keyboard_seven, "field 'mbt_seven'");
    target.mbt_seven = finder.castView(view, R.id.bt_keyboard_seven, "field 'mbt_seven'");
    view = finder.findRequiredView(source, R.id.cb_keyboard_fivehoundred, "field 'mcb_fivehoundred'");
    target.mcb_fivehoundred = finder.castView(view, R.id.cb_keyboard_fivehoundred, "field 'mcb_fivehoundred'");
    view = finder.findRequiredView(source, R.id.bt_keyboard_five, "field 'mbt_five'");
    target.mbt_five = finder.castView(view, R.id.bt_keyboard_five, "field 'mbt_five'");
    view = finder.findRequiredView(source, R.id.bt_keyboard_eight, "field 'mbt_eight'");
    target.mbt_eight = finder.castView(view, R.id.bt_keyboard_eight, "field 'mbt_eight'");
    view = finder.findRequiredView(source, R.id.iv_keyboard_delete, "field 'miv_delete'");
    target.miv_delete = finder.castView(view, R.id.iv_keyboard_delete, "field 'miv_delete'");
    view = finder.findRequiredView(source, R.id.bt_keyboard_three, "field 'mbt_three'");
    target.mbt_three = finder.castView(view, R.id.bt_keyboard_three, "field 'mbt_three'");
    view = finder.findRequiredView(source, R.id.cb_keyboard_fifty, "field 'mcb_fifty'");
    target.mcb_fifty = finder.castView(view, R.id.cb_keyboard_fifty, "field 'mcb_fifty'");
    view = finder.findRequiredView(source, R.id.bt_keyboard_zero, "field 'mbt_zero'");
    target.mbt_zero = finder.castView(view, R.id.bt_keyboard_zero, "field 'mbt_zero'");
    view = finder.findRequiredView(source, R.id.bt_keyboard_four, "field 'mbt_four'");
    target.mbt_four = finder.castView(view, R.id.bt_keyboard_four, "field 'mbt_four'");
    view = finder.findRequiredView(source, R.id.bt_keyboard_nine, "field 'mbt_nine'");
    target.mbt_nine = finder.castView(view, R.id.bt_keyboard_nine, "field 'mbt_nine'");
    view = finder.findRequiredView(source, R.id.bt_keyboard_one, "field 'mbt_one'");
    target.mbt_one = finder.castView(view, R.id.bt_keyboard_one, "field 'mbt_one'");
    view = finder.findRequiredView(source, R.id.tv_keyboard_delete, "field 'mtv_delete'");
    target.mtv_delete = finder.castView(view, R.id.tv_keyboard_delete, "field 'mtv_delete'");
    view = finder.findRequiredView(source, R.id.bt_keyboard_sure, "field 'mbt_sure'");
    target.mbt_sure = finder.castView(view, R.id.bt_keyboard_sure, "field 'mbt_sure'");
    view = finder.findRequiredView(source, R.id.cb_keyboard_packet, "field 'mcb_packet'");
    target.mcb_packet = finder.castView(view, R.id.cb_keyboard_packet, "field 'mcb_packet'");
    view = finder.findRequiredView(source, R.id.cb_keyboard_twohundred, "field 'mcb_twohundred'");
    target.mcb_twohundred = finder.castView(view, R.id.cb_keyboard_twohundred, "field 'mcb_twohundred'");
  }

  /**
   * Drops the references so the target no longer holds views after unbinding; every field bound
   * above is reset here, so a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mbt_two = null;
    target.mbt_six = null;
    target.mbt_seven = null;
    target.mcb_fivehoundred = null;
    target.mbt_five = null;
    target.mbt_eight = null;
    target.miv_delete = null;
    target.mbt_three = null;
    target.mcb_fifty = null;
    target.mbt_zero = null;
    target.mbt_four = null;
    target.mbt_nine = null;
    target.mbt_one = null;
    target.mtv_delete = null;
    target.mbt_sure = null;
    target.mcb_packet = null;
    target.mcb_twohundred = null;
  }
}
