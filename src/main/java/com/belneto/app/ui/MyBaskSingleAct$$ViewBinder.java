/*
 * Binds the tab strip, pager, title and back button of a MyBaskSingleAct to its fields by resource
 * id, and nulls them on unbind. findRequiredView reports a missing id using the quoted field
 * description, and castView converts the view to each field's type.
 */
package com.belneto.app.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class MyBaskSingleAct$$ViewBinder<T extends MyBaskSingleAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ps_sec_record_tab, "field 'mTabStrip'");
    target.mTabStrip = finder.castView(view, R.id.ps_sec_record_tab, "field 'mTabStrip'");
    view = finder.findRequiredView(source, R.id.vp_sec_record_body, "field 'mvp_body'");
    target.mvp_body = finder.castView(view, R.id.vp_sec_record_body, "field 'mvp_body'");
    view = finder.findRequiredView(source, R.id.tv_base_top_title, "field 'mtv_title'");
    target.mtv_title = finder.castView(view, R.id.tv_base_top_title, "field 'mtv_title'");
    view = finder.findRequiredView(source, R.id.bt_base_top_back, "field 'mbt_back'");
    target.mbt_back = finder.castView(view, R.id.bt_base_top_back, "field 'mbt_back'");
  }

  /**
   * Clears the same four fields that bind filled, so a field added to bind also needs to be
   * cleared here.
   */
  @Override public void unbind(T target) {
    target.mTabStrip = null;
    target.mvp_body = null;
    target.mtv_title = null;
    target.mbt_back = null;
  }
}
