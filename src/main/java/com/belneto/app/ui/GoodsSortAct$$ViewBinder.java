/*
 * Wires the sort screen's six widgets into a GoodsSortAct instance by resource id. bind looks each
 * id up in the given source, casts the view to the type of the matching field and assigns it.
 * unbind then clears the same fields so the target no longer refers to those views.
 */
package com.belneto.app.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class GoodsSortAct$$ViewBinder<T extends GoodsSortAct> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent, and its message names the quoted field, so every
   * id here must exist in the inflated layout before bind is called.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sv_goods_kind_content, "field 'msv_content'");
    target.msv_content = finder.castView(view, R.id.sv_goods_kind_content, "field 'msv_content'");
    view = finder.findRequiredView(source, R.id.et_goods_list_search, "field 'met_search'");
    target.met_search = finder.castView(view, R.id.et_goods_list_search, "field 'met_search'");
    view = finder.findRequiredView(source, R.id.tv_base_top_title, "field 'mtv_title'");
    target.mtv_title = finder.castView(view, R.id.tv_base_top_title, "field 'mtv_title'");
    view = finder.findRequiredView(source, R.id.bt_base_top_back, "field 'mbt_back'");
    target.mbt_back = finder.castView(view, R.id.bt_base_top_back, "field 'mbt_back'");
    view = finder.findRequiredView(source, R.id.ll_goods_kind_content, "field 'mll_content'");
    target.mll_content = finder.castView(view, R.id.ll_goods_kind_content, "field 'mll_content'");
    view = finder.findRequiredView(source, R.id.stb_goods_kind_bar, "field 'mslv_kind'");
    target.mslv_kind = finder.castView(view, R.id.stb_goods_kind_bar, "field 'mslv_kind'");
  }

  /**
   * Sets exactly the six fields assigned in bind back to null.
   */
  @Override public void unbind(T target) {
    target.msv_content = null;
    target.met_search = null;
    target.mtv_title = null;
    target.mbt_back = null;
    target.mll_content = null;
    target.mslv_kind = null;
  }
}
