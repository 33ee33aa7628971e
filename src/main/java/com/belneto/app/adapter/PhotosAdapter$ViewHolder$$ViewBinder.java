/*
 * Binds the two ImageViews of a PhotosAdapter.ViewHolder from a source view by their ids, with
 * findRequiredView throwing if either one is absent, and unbind sets both fields back to null.
 */
package com.belneto.app.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class PhotosAdapter$ViewHolder$$ViewBinder<T extends com.belneto.app.adapter.PhotosAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_photos_photo, "field 'image'");
    target.image = finder.castView(view, R.id.iv_photos_photo, "field 'image'");
    view = finder.findRequiredView(source, R.id.iv_photo_clear, "field 'clear'");
    target.clear = finder.castView(view, R.id.iv_photo_clear, "field 'clear'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.clear = null;
  }
}
