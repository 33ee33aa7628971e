/*
 * Binds ModifyInfoAct's three view fields to the views in its layout and clears them again on
 * unbind. bind looks up each id with findRequiredView, then casts the view to the field's declared
 * type with castView; the quoted field name identifies the field if either step fails.
 */
package com.belneto.app.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class ModifyInfoAct$$ViewBinder<T extends com.belneto.app.ui.ModifyInfoAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_person_info_sure, "field 'mbt_sure'");
    target.mbt_sure = finder.castView(view, R.id.bt_person_info_sure, "field 'mbt_sure'");
    view = finder.findRequiredView(source, R.id.tv_person_info_promt, "field 'mtv_promt'");
    target.mtv_promt = finder.castView(view, R.id.tv_person_info_promt, "field 'mtv_promt'");
    view = finder.findRequiredView(source, R.id.et_person_info_input, "field 'met_input'");
    target.met_input = finder.castView(view, R.id.et_person_info_input, "field 'met_input'");
  }

  /**
   * Drops every bound reference, so any use of these fields after unbinding sees null.
   */
  @Override public void unbind(T target) {
    target.mbt_sure = null;
    target.mtv_promt = null;
    target.met_input = null;
  }
}
