/*
 * ButterKnife.bind runs this binding code for RegisterFragment: bind looks up each of the eight
 * views in the inflated layout and assigns it to the matching package-visible field, and unbind
 * sets the same fields back to null.
 */
package com.belneto.app.view;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field when an id is absent from the layout.
   * castView converts the view to the field's type, so the layout and field types must agree.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_register_phone, "field 'met_phone'");
    target.met_phone = finder.castView(view, R.id.et_register_phone, "field 'met_phone'");
    view = finder.findRequiredView(source, R.id.bt_register_codes, "field 'mbt_codes'");
    target.mbt_codes = finder.castView(view, R.id.bt_register_codes, "field 'mbt_codes'");
    view = finder.findRequiredView(source, R.id.et_register_codes, "field 'met_codes'");
    target.met_codes = finder.castView(view, R.id.et_register_codes, "field 'met_codes'");
    view = finder.findRequiredView(source, R.id.tv_register_promt2, "field 'mtv_promt2'");
    target.mtv_promt2 = finder.castView(view, R.id.tv_register_promt2, "field 'mtv_promt2'");
    view = finder.findRequiredView(source, R.id.ll_register_promt, "field 'mll_promt'");
    target.mll_promt = finder.castView(view, R.id.ll_register_promt, "field 'mll_promt'");
    view = finder.findRequiredView(source, R.id.tv_register_promt, "field 'mtv_promt'");
    target.mtv_promt = finder.castView(view, R.id.tv_register_promt, "field 'mtv_promt'");
    view = finder.findRequiredView(source, R.id.bt_register_next, "field 'mbt_next'");
    target.mbt_next = finder.castView(view, R.id.bt_register_next, "field 'mbt_next'");
    view = finder.findRequiredView(source, R.id.ll_register_content, "field 'mll_content'");
    target.mll_content = finder.castView(view, R.id.ll_register_content, "field 'mll_content'");
  }

  /**
   * Clears every field that bind set, so the fragment holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.met_phone = null;
    target.mbt_codes = null;
    target.met_codes = null;
    target.mtv_promt2 = null;
    target.mll_promt = null;
    target.mtv_promt = null;
    target.mbt_next = null;
    target.mll_content = null;
  }
}
