/*
 * Fills the six annotated fields of a BaskRecordAdapter row holder from the inflated row and nulls
 * them on unbind. The holder's imageView array has no @Bind annotation, so it is absent here, and
 * the adapter looks up those four image views itself.
 */
package com.belneto.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class BaskRecordAdapter$ViewHolder$$ViewBinder<T extends BaskRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_bask_record_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_bask_record_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_bask_record_reason, "field 'tv_reason'");
    target.tv_reason = finder.castView(view, R.id.tv_bask_record_reason, "field 'tv_reason'");
    view = finder.findRequiredView(source, R.id.tv_bask_record_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_bask_record_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_bask_record_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_bask_record_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_bask_record_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_bask_record_status, "field 'tv_status'");
    // rl_content is cast to RelativeLayout, the field's declared type. The adapter hangs each
    // row's click action on it, so changing that view to another type in the layout fails at this
    // cast.
    view = finder.findRequiredView(source, R.id.rl_bask_record_content, "field 'rl_content'");
    target.rl_content = finder.castView(view, R.id.rl_bask_record_content, "field 'rl_content'");
  }

  @Override public void unbind(T target) {
    target.tv_content = null;
    target.tv_reason = null;
    target.tv_time = null;
    target.tv_title = null;
    target.tv_status = null;
    target.rl_content = null;
  }
}
