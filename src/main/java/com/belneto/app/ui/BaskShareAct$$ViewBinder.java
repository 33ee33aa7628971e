/*
 * Connects six views of BaskShareAct to its annotated fields by resource id, and releases them
 * again. bind looks up each id in the source and casts the view to the field's type, and unbind
 * sets the same six fields back to null.
 */
package com.belneto.app.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class BaskShareAct$$ViewBinder<T extends com.belneto.app.ui.BaskShareAct> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the layout, and the quoted field name is used
   * in its message; castView converts the view to the declared field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_base_top_title, "field 'mtv_title'");
    target.mtv_title = finder.castView(view, R.id.tv_base_top_title, "field 'mtv_title'");
    view = finder.findRequiredView(source, R.id.iv_content_animation, "field 'miv_animation'");
    target.miv_animation = finder.castView(view, R.id.iv_content_animation, "field 'miv_animation'");
    view = finder.findRequiredView(source, R.id.bt_base_top_back, "field 'mbt_back'");
    target.mbt_back = finder.castView(view, R.id.bt_base_top_back, "field 'mbt_back'");
    view = finder.findRequiredView(source, R.id.tv_content_promt, "field 'mtv_promt'");
    target.mtv_promt = finder.castView(view, R.id.tv_content_promt, "field 'mtv_promt'");
    view = finder.findRequiredView(source, R.id.lv_base_listview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.lv_base_listview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.ll_content_refresh, "field 'mll_refresh'");
    target.mll_refresh = finder.castView(view, R.id.ll_content_refresh, "field 'mll_refresh'");
  }

  /**
   * Nulling the references keeps the target from holding views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mtv_title = null;
    target.miv_animation = null;
    target.mbt_back = null;
    target.mtv_promt = null;
    target.mGridView = null;
    target.mll_refresh = null;
  }
}
