/*
 * Binds ActivityAct's skip label and image fields to views found by id in the source, failing if
 * either view is missing, and nulls both fields on unbind.
 */
package com.belneto.app.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class ActivityAct$$ViewBinder<T extends ActivityAct> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_skip, "field 'mtv_skip'");
    target.mtv_skip = finder.castView(view, R.id.tv_activity_skip, "field 'mtv_skip'");
    view = finder.findRequiredView(source, R.id.iv_activity_image, "field 'miv_image'");
    target.miv_image = finder.castView(view, R.id.iv_activity_image, "field 'miv_image'");
  }

  @Override public void unbind(T target) {
    target.mtv_skip = null;
    target.miv_image = null;
  }
}
