/*
 * Connects the views of the third-party login screen to the fields of OtherLoginAct. bind looks up
 * ten views by resource id in the given source and assigns each one to its matching field, and
 * unbind sets the same ten fields back to null. ButterKnife.bind(this) in OtherLoginAct.initView
 * runs bind, so the fields can only be used after that call.
 */
package com.belneto.app.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class OtherLoginAct$$ViewBinder<T extends OtherLoginAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is not in the inflated
    // layout, so every one of these views must exist. castView then converts the view to the
    // field's declared type, such as EditText for met_codes or ClearEditTextView for met_pwd.
    view = finder.findRequiredView(source, R.id.et_other_login_codes, "field 'met_codes'");
    target.met_codes = finder.castView(view, R.id.et_other_login_codes, "field 'met_codes'");
    view = finder.findRequiredView(source, R.id.ll_other_login_codes, "field 'mrl_codes'");
    target.mrl_codes = finder.castView(view, R.id.ll_other_login_codes, "field 'mrl_codes'");
    view = finder.findRequiredView(source, R.id.bt_ohter_login_bind, "field 'mbt_bind'");
    target.mbt_bind = finder.castView(view, R.id.bt_ohter_login_bind, "field 'mbt_bind'");
    view = finder.findRequiredView(source, R.id.et_other_login_password, "field 'met_pwd'");
    target.met_pwd = finder.castView(view, R.id.et_other_login_password, "field 'met_pwd'");
    view = finder.findRequiredView(source, R.id.tv_other_login_promt, "field 'mtv_promt'");
    target.mtv_promt = finder.castView(view, R.id.tv_other_login_promt, "field 'mtv_promt'");
    view = finder.findRequiredView(source, R.id.bt_other_login_codes, "field 'mbt_codes'");
    target.mbt_codes = finder.castView(view, R.id.bt_other_login_codes, "field 'mbt_codes'");
    view = finder.findRequiredView(source, R.id.et_other_login_phone, "field 'met_phone'");
    target.met_phone = finder.castView(view, R.id.et_other_login_phone, "field 'met_phone'");
    view = finder.findRequiredView(source, R.id.tv_other_login_tip, "field 'mtv_tip'");
    target.mtv_tip = finder.castView(view, R.id.tv_other_login_tip, "field 'mtv_tip'");
    view = finder.findRequiredView(source, R.id.ll_other_login_content, "field 'mll_content'");
    target.mll_content = finder.castView(view, R.id.ll_other_login_content, "field 'mll_content'");
    view = finder.findRequiredView(source, R.id.tv_other_login_selected, "field 'mtv_select'");
    target.mtv_select = finder.castView(view, R.id.tv_other_login_selected, "field 'mtv_select'");
  }

  /**
   * Clears every field that bind set, so the activity keeps no references to the views.
   */
  @Override public void unbind(T target) {
    target.met_codes = null;
    target.mrl_codes = null;
    target.mbt_bind = null;
    target.met_pwd = null;
    target.mtv_promt = null;
    target.mbt_codes = null;
    target.met_phone = null;
    target.mtv_tip = null;
    target.mll_content = null;
    target.mtv_select = null;
  }
}
