/*
 * Fills seven view fields of a WebAct (the title, the refresh, back and right buttons, the red
 * image, the content container and the progress bar) from a source, each looked up by its resource
 * id through ButterKnife. bind sets all seven, and unbind sets the same seven back to null.
 */
package com.belneto.app.ui.base;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class WebAct$$ViewBinder<T extends WebAct> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView fails when an id is absent rather than returning null, and the quoted field
   * name labels that failure; castView then converts the found View to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_base_top_title, "field 'mtv_title'");
    target.mtv_title = finder.castView(view, R.id.tv_base_top_title, "field 'mtv_title'");
    view = finder.findRequiredView(source, R.id.bt_base_top_load, "field 'mbt_refresh'");
    target.mbt_refresh = finder.castView(view, R.id.bt_base_top_load, "field 'mbt_refresh'");
    view = finder.findRequiredView(source, R.id.ll_webview_content, "field 'mll_content'");
    target.mll_content = finder.castView(view, R.id.ll_webview_content, "field 'mll_content'");
    view = finder.findRequiredView(source, R.id.bt_base_top_back, "field 'mbt_back'");
    target.mbt_back = finder.castView(view, R.id.bt_base_top_back, "field 'mbt_back'");
    view = finder.findRequiredView(source, R.id.iv_base_top_right_red, "field 'miv_red'");
    target.miv_red = finder.castView(view, R.id.iv_base_top_right_red, "field 'miv_red'");
    view = finder.findRequiredView(source, R.id.bt_base_top_right, "field 'mbt_right'");
    target.mbt_right = finder.castView(view, R.id.bt_base_top_right, "field 'mbt_right'");
    view = finder.findRequiredView(source, R.id.pb_webview_progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.pb_webview_progress, "field 'mProgressBar'");
  }

  /**
   * Clears exactly the fields bind assigned, so the target holds no view references afterwards.
   */
  @Override public void unbind(T target) {
    target.mtv_title = null;
    target.mbt_refresh = null;
    target.mll_content = null;
    target.mbt_back = null;
    target.miv_red = null;
    target.mbt_right = null;
    target.mProgressBar = null;
  }
}
