/*
 * Binds the ten view fields of GoodsDetailsAct by resource id and clears them again. bind looks up
 * each id in source, requires that it exist, and casts it to the field's declared type. unbind
 * sets exactly those ten fields back to null.
 */
package com.belneto.app.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class GoodsDetailsAct$$ViewBinder<T extends com.belneto.app.ui.GoodsDetailsAct> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent, so a layout
   * lacking any of these ids fails here at bind time. It does not leave a null field to fail
   * later. The order of the ten assignments does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_goods_details_content, "field 'mll_content'");
    target.mll_content = finder.castView(view, R.id.ll_goods_details_content, "field 'mll_content'");
    view = finder.findRequiredView(source, R.id.tv_goods_details_praise, "field 'mtv_praise'");
    target.mtv_praise = finder.castView(view, R.id.tv_goods_details_praise, "field 'mtv_praise'");
    view = finder.findRequiredView(source, R.id.iv_goods_details_praise, "field 'miv_praise'");
    target.miv_praise = finder.castView(view, R.id.iv_goods_details_praise, "field 'miv_praise'");
    view = finder.findRequiredView(source, R.id.iv_goods_details_forward, "field 'miv_forward'");
    target.miv_forward = finder.castView(view, R.id.iv_goods_details_forward, "field 'miv_forward'");
    view = finder.findRequiredView(source, R.id.ll_goods_details_share, "field 'mll_share'");
    target.mll_share = finder.castView(view, R.id.ll_goods_details_share, "field 'mll_share'");
    view = finder.findRequiredView(source, R.id.iv_goods_details_back, "field 'miv_back'");
    target.miv_back = finder.castView(view, R.id.iv_goods_details_back, "field 'miv_back'");
    view = finder.findRequiredView(source, R.id.ll_goods_details_praise, "field 'mll_praise'");
    target.mll_praise = finder.castView(view, R.id.ll_goods_details_praise, "field 'mll_praise'");
    view = finder.findRequiredView(source, R.id.pb_goods_details_progress, "field 'mpb_progress'");
    target.mpb_progress = finder.castView(view, R.id.pb_goods_details_progress, "field 'mpb_progress'");
    // These last two ids use the bt_base_top_ prefix rather than goods_details, yet are looked up
    // in the same source view.
    view = finder.findRequiredView(source, R.id.bt_base_top_back, "field 'mbt_back'");
    target.mbt_back = finder.castView(view, R.id.bt_base_top_back, "field 'mbt_back'");
    view = finder.findRequiredView(source, R.id.bt_base_top_load, "field 'mbt_refresh'");
    target.mbt_refresh = finder.castView(view, R.id.bt_base_top_load, "field 'mbt_refresh'");
  }

  /**
   * Clears the same ten fields bind assigned. After this, any use of them in target hits a null
   * reference until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mll_content = null;
    target.mtv_praise = null;
    target.miv_praise = null;
    target.miv_forward = null;
    target.mll_share = null;
    target.miv_back = null;
    target.mll_praise = null;
    target.mpb_progress = null;
    target.mbt_back = null;
    target.mbt_refresh = null;
  }
}
