/*
 * Wires BaskShareFragment's five views for ButterKnife: bind finds each id in the source,
 * including the back-to-top button, casts the view and stores it in the field, and unbind nulls
 * them again. The fragment's onCreateView calls ButterKnife.bind before initView and
 * bindListeners, both of which use these fields. A missing id or a mismatched type fails with the
 * quoted field name.
 */
package com.belneto.app.view;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class BaskShareFragment$$ViewBinder<T extends com.belneto.app.view.BaskShareFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content_promt, "field 'mtv_promt'");
    target.mtv_promt = finder.castView(view, R.id.tv_content_promt, "field 'mtv_promt'");
    view = finder.findRequiredView(source, R.id.iv_content_animation, "field 'miv_animation'");
    target.miv_animation = finder.castView(view, R.id.iv_content_animation, "field 'miv_animation'");
    view = finder.findRequiredView(source, R.id.ll_content_refresh, "field 'mll_refresh'");
    target.mll_refresh = finder.castView(view, R.id.ll_content_refresh, "field 'mll_refresh'");
    view = finder.findRequiredView(source, R.id.lv_base_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_base_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.bt_base_listview_top, "field 'mbt_top'");
    target.mbt_top = finder.castView(view, R.id.bt_base_listview_top, "field 'mbt_top'");
  }

  /**
   * Leaves no field pointing at the old views.
   */
  @Override public void unbind(T target) {
    target.mtv_promt = null;
    target.miv_animation = null;
    target.mll_refresh = null;
    target.mListView = null;
    target.mbt_top = null;
  }
}
