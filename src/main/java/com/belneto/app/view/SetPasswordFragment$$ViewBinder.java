/*
 * Connects the four view fields of SetPasswordFragment to views in the inflated layout by resource
 * id. bind finds each required view, casts it to the field's type and assigns it; unbind sets the
 * same four fields back to null.
 */
package com.belneto.app.view;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class SetPasswordFragment$$ViewBinder<T extends SetPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A layout missing any of these ids makes findRequiredView fail, named by the quoted field.
    view = finder.findRequiredView(source, R.id.et_password_code, "field 'met_code'");
    target.met_code = finder.castView(view, R.id.et_password_code, "field 'met_code'");
    view = finder.findRequiredView(source, R.id.bt_password_register, "field 'mbt_register'");
    target.mbt_register = finder.castView(view, R.id.bt_password_register, "field 'mbt_register'");
    view = finder.findRequiredView(source, R.id.ll_password_content, "field 'mll_content'");
    target.mll_content = finder.castView(view, R.id.ll_password_content, "field 'mll_content'");
    view = finder.findRequiredView(source, R.id.et_password_pwd, "field 'met_pwd'");
    target.met_pwd = finder.castView(view, R.id.et_password_pwd, "field 'met_pwd'");
  }

  @Override public void unbind(T target) {
    // Leaves the fragment holding no view after unbinding.
    target.met_code = null;
    target.mbt_register = null;
    target.mll_content = null;
    target.met_pwd = null;
  }
}
