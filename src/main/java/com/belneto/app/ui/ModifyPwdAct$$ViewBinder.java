/*
 * Binds ModifyPwdAct's seven view fields to the views of its layout and clears them again on
 * unbind. bind takes each id in turn, requires the view to exist through findRequiredView, and
 * casts it to the field's declared type with castView. The quoted field name identifies the field
 * in any failure.
 */
package com.belneto.app.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class ModifyPwdAct$$ViewBinder<T extends com.belneto.app.ui.ModifyPwdAct> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are looked up in; ModifyPwdAct passes itself through
   * ButterKnife.bind(this).
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_modify_pwd_sure, "field 'mbt_sure'");
    target.mbt_sure = finder.castView(view, R.id.bt_modify_pwd_sure, "field 'mbt_sure'");
    view = finder.findRequiredView(source, R.id.et_modify_pwd_codes, "field 'met_codes'");
    target.met_codes = finder.castView(view, R.id.et_modify_pwd_codes, "field 'met_codes'");
    view = finder.findRequiredView(source, R.id.et_modify_pwd_pwd2, "field 'met_pwd2'");
    target.met_pwd2 = finder.castView(view, R.id.et_modify_pwd_pwd2, "field 'met_pwd2'");
    view = finder.findRequiredView(source, R.id.tv_modify_pwd_promt, "field 'mtv_promt'");
    target.mtv_promt = finder.castView(view, R.id.tv_modify_pwd_promt, "field 'mtv_promt'");
    view = finder.findRequiredView(source, R.id.bt_modify_pwd_send, "field 'mbt_send'");
    target.mbt_send = finder.castView(view, R.id.bt_modify_pwd_send, "field 'mbt_send'");
    view = finder.findRequiredView(source, R.id.et_modify_pwd_pwd1, "field 'met_pwd1'");
    target.met_pwd1 = finder.castView(view, R.id.et_modify_pwd_pwd1, "field 'met_pwd1'");
    view = finder.findRequiredView(source, R.id.ll_modify_body, "field 'mll_content'");
    target.mll_content = finder.castView(view, R.id.ll_modify_body, "field 'mll_content'");
  }

  /**
   * Drops all seven references, so any use of these fields after unbinding sees null.
   */
  @Override public void unbind(T target) {
    target.mbt_sure = null;
    target.met_codes = null;
    target.met_pwd2 = null;
    target.mtv_promt = null;
    target.mbt_send = null;
    target.met_pwd1 = null;
    target.mll_content = null;
  }
}
