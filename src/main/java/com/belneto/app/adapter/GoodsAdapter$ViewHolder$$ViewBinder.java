/*
 * Binds the eleven view fields of a goods-list ViewHolder from its item layout. bind looks up each
 * required id in source through the Finder and casts the result to the field's declared type.
 * unbind nulls the same fields so the holder drops its view references. findRequiredView fails
 * when an id is missing, quoting the field description in its message, so the layout must contain
 * every id listed here. Any field added to the holder needs a matching line in both methods.
 */
package com.belneto.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

/**
 * ButterKnife binder (annotation processing is off): looks up each annotated ViewHolder field by id
 * and casts it to the field's type.
 */
public class GoodsAdapter$ViewHolder$$ViewBinder<T extends GoodsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * castView infers its target type from the assignment, so a layout view whose class does not fit
   * the holder field fails with a cast error here.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_goods_img, "field 'img'");
    target.img = finder.castView(view, R.id.iv_goods_img, "field 'img'");
    view = finder.findRequiredView(source, R.id.iv_goods_collect, "field 'like'");
    target.like = finder.castView(view, R.id.iv_goods_collect, "field 'like'");
    view = finder.findRequiredView(source, R.id.iv_goods_type, "field 'iv_source'");
    target.iv_source = finder.castView(view, R.id.iv_goods_type, "field 'iv_source'");
    view = finder.findRequiredView(source, R.id.tv_goods_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_goods_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_goods_collect, "field 'click'");
    target.click = finder.castView(view, R.id.tv_goods_collect, "field 'click'");
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'price'");
    target.price = finder.castView(view, R.id.tv_goods_price, "field 'price'");
    view = finder.findRequiredView(source, R.id.rlt_goods_praise, "field 'rlt_praise'");
    target.rlt_praise = finder.castView(view, R.id.rlt_goods_praise, "field 'rlt_praise'");
    view = finder.findRequiredView(source, R.id.ll_goods_goods, "field 'll_goods'");
    target.ll_goods = finder.castView(view, R.id.ll_goods_goods, "field 'll_goods'");
    view = finder.findRequiredView(source, R.id.ll_goods_indiana, "field 'll_indiana'");
    target.ll_indiana = finder.castView(view, R.id.ll_goods_indiana, "field 'll_indiana'");
    view = finder.findRequiredView(source, R.id.tv_goods_progress, "field 'tv_progress'");
    target.tv_progress = finder.castView(view, R.id.tv_goods_progress, "field 'tv_progress'");
    view = finder.findRequiredView(source, R.id.pb_goods_probress, "field 'pb_progress'");
    target.pb_progress = finder.castView(view, R.id.pb_goods_probress, "field 'pb_progress'");
  }

  /**
   * After this runs, the fields stay null until bind is called again.
   */
  @Override public void unbind(T target) {
    target.img = null;
    target.like = null;
    target.iv_source = null;
    target.title = null;
    target.click = null;
    target.price = null;
    target.rlt_praise = null;
    target.ll_goods = null;
    target.ll_indiana = null;
    target.tv_progress = null;
    target.pb_progress = null;
  }
}
