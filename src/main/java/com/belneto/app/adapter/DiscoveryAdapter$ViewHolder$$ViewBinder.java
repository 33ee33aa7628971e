/*
 * Fills the eight view fields of a DiscoveryAdapter.ViewHolder from a row's views and clears them
 * again; DiscoveryAdapter.ViewHolder reaches bind through ButterKnife.bind in its constructor, and
 * unbind releases the references.
 */
package com.belneto.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class DiscoveryAdapter$ViewHolder$$ViewBinder<T extends DiscoveryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks up a required view by id in source and then casts it to the field's
   * declared type. The string names the field in the error the finder raises when that id is
   * missing from the layout. The order of the pairs does not matter, since every field is
   * independent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_find_img, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.iv_find_img, "field 'iv_img'");
    view = finder.findRequiredView(source, R.id.iv_find_red, "field 'iv_red'");
    target.iv_red = finder.castView(view, R.id.iv_find_red, "field 'iv_red'");
    view = finder.findRequiredView(source, R.id.tv_find_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_find_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_find_line2, "field 'tv_line2'");
    target.tv_line2 = finder.castView(view, R.id.tv_find_line2, "field 'tv_line2'");
    view = finder.findRequiredView(source, R.id.tv_find_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_find_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_find_line1, "field 'tv_line1'");
    target.tv_line1 = finder.castView(view, R.id.tv_find_line1, "field 'tv_line1'");
    view = finder.findRequiredView(source, R.id.tv_find_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_find_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.ll_find_click, "field 'll_click'");
    target.ll_click = finder.castView(view, R.id.ll_find_click, "field 'll_click'");
  }

  /**
   * Sets to null every field that bind assigned, so the holder no longer keeps references to the
   * row's views.
   */
  @Override public void unbind(T target) {
    target.iv_img = null;
    target.iv_red = null;
    target.tv_title = null;
    target.tv_line2 = null;
    target.tv_type = null;
    target.tv_line1 = null;
    target.tv_content = null;
    target.ll_click = null;
  }
}
