/*
 * Copies the views of GoodsListAct's layout into its annotated fields and clears them again. bind
 * looks up each id in source through the finder and casts the found view to the field's type. The
 * quoted field name only labels the error raised when a view is missing. unbind sets the same five
 * fields to null, so a field added to bind must also be cleared there.
 */
package com.belneto.app.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class GoodsListAct$$ViewBinder<T extends com.belneto.app.ui.GoodsListAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_goods_list_top, "field 'mbt_top'");
    target.mbt_top = finder.castView(view, R.id.bt_goods_list_top, "field 'mbt_top'");
    view = finder.findRequiredView(source, R.id.tv_content_promt, "field 'mtv_promt'");
    target.mtv_promt = finder.castView(view, R.id.tv_content_promt, "field 'mtv_promt'");
    view = finder.findRequiredView(source, R.id.iv_content_animation, "field 'miv_animation'");
    target.miv_animation = finder.castView(view, R.id.iv_content_animation, "field 'miv_animation'");
    view = finder.findRequiredView(source, R.id.ll_content_refresh, "field 'mll_refresh'");
    target.mll_refresh = finder.castView(view, R.id.ll_content_refresh, "field 'mll_refresh'");
    view = finder.findRequiredView(source, R.id.gv_base_gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gv_base_gridview, "field 'mGridView'");
  }

  @Override public void unbind(T target) {
    target.mbt_top = null;
    target.mtv_promt = null;
    target.miv_animation = null;
    target.mll_refresh = null;
    target.mGridView = null;
  }
}
