/*
 * Binds the eight annotated views of the share-list row holder. bind looks up each required view
 * by its resource id in the source and casts it into the matching holder field, and unbind clears
 * those same fields. ButterKnife.bind(this, itemView) in the holder's constructor reaches this
 * class, so its ids and field names must match the holder's @Bind annotations.
 */
package com.belneto.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.belneto.app.widget.CircleImageView;

public class BaskShareAdapter$ViewHolder$$ViewBinder<T extends BaskShareAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the inflated layout, and the quoted field
   * description goes into that error. castView then converts the view to the field's declared
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_bask_share_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_bask_share_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.rv_bask_share_head, "field 'rv_head'");
    target.rv_head = finder.castView(view, R.id.rv_bask_share_head, "field 'rv_head'");
    view = finder.findRequiredView(source, R.id.iv_bask_share_level, "field 'iv_level'");
    target.iv_level = finder.castView(view, R.id.iv_bask_share_level, "field 'iv_level'");
    view = finder.findRequiredView(source, R.id.rl_bask_share_content, "field 'rl_body'");
    target.rl_body = finder.castView(view, R.id.rl_bask_share_content, "field 'rl_body'");
    view = finder.findRequiredView(source, R.id.tv_bask_share_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_bask_share_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_bask_share_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_bask_share_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_bask_share_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_bask_share_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.tv_bask_share_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_bask_share_content, "field 'tv_content'");
  }

  /**
   * Clears every field that bind set, so the holder no longer holds the row's views. The imageView
   * array is not touched, because the adapter fills it itself rather than through ButterKnife.
   */
  @Override public void unbind(T target) {
    target.tv_status = null;
    target.rv_head = null;
    target.iv_level = null;
    target.rl_body = null;
    target.tv_title = null;
    target.tv_time = null;
    target.tv_nickname = null;
    target.tv_content = null;
  }
}
