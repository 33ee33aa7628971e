/*
 * Connects the eleven views of a BaskNoRecordAdapter row to the fields of its ViewHolder;
 * ButterKnife.bind in the holder's constructor reaches this class. bind takes the inflated row as
 * source and finds each view by id with findRequiredView, which fails with the quoted field name
 * when the layout lacks that id. It casts each view to the field's type: TextView, Button or
 * ImageView. unbind sets the same eleven fields to null.
 */
package com.belneto.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class BaskNoRecordAdapter$ViewHolder$$ViewBinder<T extends BaskNoRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_nobask_record_winner, "field 'tv_winnumber'");
    target.tv_winnumber = finder.castView(view, R.id.tv_nobask_record_winner, "field 'tv_winnumber'");
    view = finder.findRequiredView(source, R.id.bt_nobask_record_logistics, "field 'bt_logistics'");
    target.bt_logistics = finder.castView(view, R.id.bt_nobask_record_logistics, "field 'bt_logistics'");
    view = finder.findRequiredView(source, R.id.tv_nobask_record_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_nobask_record_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_nobask_record_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_nobask_record_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_nobask_record_join, "field 'tv_join'");
    target.tv_join = finder.castView(view, R.id.tv_nobask_record_join, "field 'tv_join'");
    view = finder.findRequiredView(source, R.id.bt_nobask_record_address, "field 'bt_address'");
    target.bt_address = finder.castView(view, R.id.bt_nobask_record_address, "field 'bt_address'");
    view = finder.findRequiredView(source, R.id.iv_nobask_record_img, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_nobask_record_img, "field 'iv_image'");
    // The field bt_sure is filled from the view whose id is bt_nobask_record_return, so this pair
    // must agree with the @Bind annotation on that field when either side changes.
    view = finder.findRequiredView(source, R.id.bt_nobask_record_return, "field 'bt_sure'");
    target.bt_sure = finder.castView(view, R.id.bt_nobask_record_return, "field 'bt_sure'");
    view = finder.findRequiredView(source, R.id.tv_nobask_record_total, "field 'tv_total'");
    target.tv_total = finder.castView(view, R.id.tv_nobask_record_total, "field 'tv_total'");
    view = finder.findRequiredView(source, R.id.tv_nobask_record_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_nobask_record_status, "field 'tv_status'");
    // tv_type is bound even though the adapter hides it on every row, so removing that view from
    // the layout would make this lookup fail.
    view = finder.findRequiredView(source, R.id.tv_nobask_record_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_nobask_record_type, "field 'tv_type'");
  }

  /**
   * Clearing every field lets the holder drop its references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tv_winnumber = null;
    target.bt_logistics = null;
    target.tv_time = null;
    target.tv_title = null;
    target.tv_join = null;
    target.bt_address = null;
    target.iv_image = null;
    target.bt_sure = null;
    target.tv_total = null;
    target.tv_status = null;
    target.tv_type = null;
  }
}
