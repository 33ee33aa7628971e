/*
 * Looks up ten views of a MyBalanceAct by resource id and stores each in the matching
 * package-visible field, then clears those fields again on unbind. bind must run against a layout
 * that is already inflated. findRequiredView reports a missing id using the quoted field
 * description, and castView converts the found view to the field's declared type. unbind sets
 * every field it filled back to null, so the activity holds no views after unbinding.
 */
package com.belneto.app.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class MyBalanceAct$$ViewBinder<T extends MyBalanceAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id is passed to both calls together with the same field description, so a lookup or
    // cast error names the field that could not be bound.
    view = finder.findRequiredView(source, R.id.bt_base_top_back, "field 'miv_back'");
    target.miv_back = finder.castView(view, R.id.bt_base_top_back, "field 'miv_back'");
    view = finder.findRequiredView(source, R.id.ll_content_refresh, "field 'mll_content'");
    target.mll_content = finder.castView(view, R.id.ll_content_refresh, "field 'mll_content'");
    view = finder.findRequiredView(source, R.id.tv_available_balance, "field 'mtv_balance'");
    target.mtv_balance = finder.castView(view, R.id.tv_available_balance, "field 'mtv_balance'");
    view = finder.findRequiredView(source, R.id.tv_base_top_title, "field 'mtv_title'");
    target.mtv_title = finder.castView(view, R.id.tv_base_top_title, "field 'mtv_title'");
    view = finder.findRequiredView(source, R.id.tv_balance_latest, "field 'mtv_latest'");
    target.mtv_latest = finder.castView(view, R.id.tv_balance_latest, "field 'mtv_latest'");
    view = finder.findRequiredView(source, R.id.lv_base_listview, "field 'mlistView'");
    target.mlistView = finder.castView(view, R.id.lv_base_listview, "field 'mlistView'");
    view = finder.findRequiredView(source, R.id.tv_content_promt, "field 'mtv_promt'");
    target.mtv_promt = finder.castView(view, R.id.tv_content_promt, "field 'mtv_promt'");
    view = finder.findRequiredView(source, R.id.iv_content_animation, "field 'miv_animation'");
    target.miv_animation = finder.castView(view, R.id.iv_content_animation, "field 'miv_animation'");
    view = finder.findRequiredView(source, R.id.tv_balance_lmoney, "field 'mtv_leave'");
    target.mtv_leave = finder.castView(view, R.id.tv_balance_lmoney, "field 'mtv_leave'");
    view = finder.findRequiredView(source, R.id.bt_balance_with, "field 'mbt_with'");
    target.mbt_with = finder.castView(view, R.id.bt_balance_with, "field 'mbt_with'");
  }

  /**
   * This resets exactly the ten fields that bind assigned. Any field added to bind needs a
   * matching null assignment here.
   */
  @Override public void unbind(T target) {
    target.miv_back = null;
    target.mll_content = null;
    target.mtv_balance = null;
    target.mtv_title = null;
    target.mtv_latest = null;
    target.mlistView = null;
    target.mtv_promt = null;
    target.miv_animation = null;
    target.mtv_leave = null;
    target.mbt_with = null;
  }
}
