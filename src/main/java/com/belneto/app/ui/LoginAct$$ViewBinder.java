/*
 * Looks up the login screen's title, right-hand button, body container and back icon by resource
 * id, casts each to its field type and assigns it to a LoginAct; unbind nulls those four fields
 * again.
 */
package com.belneto.app.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class LoginAct$$ViewBinder<T extends LoginAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id must be present in the source layout, since findRequiredView fails on a missing view
   * and reports the quoted field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_base_top_title, "field 'mtv_title'");
    target.mtv_title = finder.castView(view, R.id.tv_base_top_title, "field 'mtv_title'");
    view = finder.findRequiredView(source, R.id.bt_base_top_right, "field 'mbt_register'");
    target.mbt_register = finder.castView(view, R.id.bt_base_top_right, "field 'mbt_register'");
    view = finder.findRequiredView(source, R.id.rl_mlogin_body, "field 'mrl_content'");
    target.mrl_content = finder.castView(view, R.id.rl_mlogin_body, "field 'mrl_content'");
    view = finder.findRequiredView(source, R.id.bt_base_top_back, "field 'miv_back'");
    target.miv_back = finder.castView(view, R.id.bt_base_top_back, "field 'miv_back'");
  }

  @Override public void unbind(T target) {
    target.mtv_title = null;
    target.mbt_register = null;
    target.mrl_content = null;
    target.miv_back = null;
  }
}
