/*
 * Fills and clears the four view fields of a PhotosDirAdapter.ViewHolder for Butter Knife. bind
 * looks up each child of the row by id and casts it to the field's type, and the quoted field name
 * goes into the error when a view is absent. unbind nulls the same fields so the holder drops its
 * references to the row.
 */
package com.belneto.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class PhotosDirAdapter$ViewHolder$$ViewBinder<T extends com.belneto.app.adapter.PhotosDirAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_dir_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_dir_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_dir_count, "field 'count'");
    target.count = finder.castView(view, R.id.tv_dir_count, "field 'count'");
    view = finder.findRequiredView(source, R.id.iv_dir_src, "field 'photos'");
    target.photos = finder.castView(view, R.id.iv_dir_src, "field 'photos'");
    view = finder.findRequiredView(source, R.id.iv_dir_selected, "field 'selector'");
    target.selector = finder.castView(view, R.id.iv_dir_selected, "field 'selector'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.count = null;
    target.photos = null;
    target.selector = null;
  }
}
