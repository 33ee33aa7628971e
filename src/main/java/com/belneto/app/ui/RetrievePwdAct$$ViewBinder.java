/*
 * Wires eight views of the password-retrieval layout into RetrievePwdAct's fields, then clears
 * them again. bind resolves each id within source through the Finder, casts the view to the
 * field's type and assigns it. findRequiredView fails with the quoted field name if an id is
 * absent, so a layout missing any of these ids stops binding at that point. unbind sets the same
 * eight fields to null, so the activity no longer refers to the views.
 */
package com.belneto.app.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class RetrievePwdAct$$ViewBinder<T extends RetrievePwdAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string names the field in the error when the view is missing; castView uses it
    // the same way when the view does not match the field's type.
    view = finder.findRequiredView(source, R.id.forget_sure, "field 'mbt_sure'");
    target.mbt_sure = finder.castView(view, R.id.forget_sure, "field 'mbt_sure'");
    view = finder.findRequiredView(source, R.id.iv_return_pwd_code, "field 'miv_code'");
    target.miv_code = finder.castView(view, R.id.iv_return_pwd_code, "field 'miv_code'");
    view = finder.findRequiredView(source, R.id.et_return_pwd_code, "field 'met_code'");
    target.met_code = finder.castView(view, R.id.et_return_pwd_code, "field 'met_code'");
    view = finder.findRequiredView(source, R.id.ll_retrieve_body, "field 'mll_body'");
    target.mll_body = finder.castView(view, R.id.ll_retrieve_body, "field 'mll_body'");
    view = finder.findRequiredView(source, R.id.registered_mail, "field 'met_email'");
    target.met_email = finder.castView(view, R.id.registered_mail, "field 'met_email'");
    view = finder.findRequiredView(source, R.id.bt_base_top_back, "field 'mbt_back'");
    target.mbt_back = finder.castView(view, R.id.bt_base_top_back, "field 'mbt_back'");
    view = finder.findRequiredView(source, R.id.ll_return_pwd_code, "field 'mll_code'");
    target.mll_code = finder.castView(view, R.id.ll_return_pwd_code, "field 'mll_code'");
    view = finder.findRequiredView(source, R.id.tv_base_top_title, "field 'mtv_title'");
    target.mtv_title = finder.castView(view, R.id.tv_base_top_title, "field 'mtv_title'");
  }

  @Override public void unbind(T target) {
    target.mbt_sure = null;
    target.miv_code = null;
    target.met_code = null;
    target.mll_body = null;
    target.met_email = null;
    target.mbt_back = null;
    target.mll_code = null;
    target.mtv_title = null;
  }
}
