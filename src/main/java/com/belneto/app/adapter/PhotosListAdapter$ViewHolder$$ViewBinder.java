/*
 * Binds and clears the two view fields of a PhotosListAdapter.ViewHolder. bind finds the toggle
 * and the image by id and casts them, naming the field in any failure. unbind nulls both fields so
 * the holder releases the row.
 */
package com.belneto.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class PhotosListAdapter$ViewHolder$$ViewBinder<T extends com.belneto.app.adapter.PhotosListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tb_photos_selector, "field 'selector'");
    target.selector = finder.castView(view, R.id.tb_photos_selector, "field 'selector'");
    view = finder.findRequiredView(source, R.id.iv_photos_image, "field 'image'");
    target.image = finder.castView(view, R.id.iv_photos_image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.selector = null;
    target.image = null;
  }
}
