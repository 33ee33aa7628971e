/*
 * Copies six views from an inflated DiscoveryFragment layout into the fragment's fields and clears
 * them again. bind must run after the layout exists. Each lookup is required, so a missing id
 * fails with the quoted field name. unbind nulls the same six fields so the fragment no longer
 * holds the views.
 */
package com.belneto.app.view;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class DiscoveryFragment$$ViewBinder<T extends DiscoveryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines looks up one id in source and then casts the view to the field's declared
    // type. The quoted string only labels the error if either step fails.
    view = finder.findRequiredView(source, R.id.tv_content_promt, "field 'mtv_promt'");
    target.mtv_promt = finder.castView(view, R.id.tv_content_promt, "field 'mtv_promt'");
    view = finder.findRequiredView(source, R.id.lv_base_listview, "field 'mlistView'");
    target.mlistView = finder.castView(view, R.id.lv_base_listview, "field 'mlistView'");
    view = finder.findRequiredView(source, R.id.tv_base_top_title, "field 'mtv_title'");
    target.mtv_title = finder.castView(view, R.id.tv_base_top_title, "field 'mtv_title'");
    view = finder.findRequiredView(source, R.id.ll_content_refresh, "field 'mll_refresh'");
    target.mll_refresh = finder.castView(view, R.id.ll_content_refresh, "field 'mll_refresh'");
    view = finder.findRequiredView(source, R.id.iv_content_animation, "field 'miv_animation'");
    target.miv_animation = finder.castView(view, R.id.iv_content_animation, "field 'miv_animation'");
    view = finder.findRequiredView(source, R.id.bt_base_top_back, "field 'miv_back'");
    target.miv_back = finder.castView(view, R.id.bt_base_top_back, "field 'miv_back'");
  }

  /**
   * Clears exactly the fields that bind filled. After this call, any use of those fields before
   * the next bind finds null.
   */
  @Override public void unbind(T target) {
    target.mtv_promt = null;
    target.mlistView = null;
    target.mtv_title = null;
    target.mll_refresh = null;
    target.miv_animation = null;
    target.miv_back = null;
  }
}
