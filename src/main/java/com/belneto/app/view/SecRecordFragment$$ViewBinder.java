/*
 * Connects the six view fields of SecRecordFragment to views in an inflated layout, and releases
 * them again. bind looks up each view by resource id through the ButterKnife Finder, casts it to
 * the field's type and assigns it to the target. unbind sets the same six fields back to null, so
 * it belongs after bind for the same target.
 */
package com.belneto.app.view;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class SecRecordFragment$$ViewBinder<T extends SecRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from source, and the quoted field name labels
    // that failure, so a layout lacking any of these ids stops binding at that step.
    view = finder.findRequiredView(source, R.id.iv_sec_content_animation, "field 'miv_animation'");
    target.miv_animation = finder.castView(view, R.id.iv_sec_content_animation, "field 'miv_animation'");
    view = finder.findRequiredView(source, R.id.lv_base_listview, "field 'mlistView'");
    target.mlistView = finder.castView(view, R.id.lv_base_listview, "field 'mlistView'");
    view = finder.findRequiredView(source, R.id.ll_sec_content_refresh, "field 'mll_refresh'");
    target.mll_refresh = finder.castView(view, R.id.ll_sec_content_refresh, "field 'mll_refresh'");
    view = finder.findRequiredView(source, R.id.tv_sec_content_promt, "field 'mtv_promt'");
    target.mtv_promt = finder.castView(view, R.id.tv_sec_content_promt, "field 'mtv_promt'");
    view = finder.findRequiredView(source, R.id.tv_sec_record_promt, "field 'mText'");
    target.mText = finder.castView(view, R.id.tv_sec_record_promt, "field 'mText'");
    view = finder.findRequiredView(source, R.id.ll_sec_content_no_record, "field 'mll_norecord'");
    target.mll_norecord = finder.castView(view, R.id.ll_sec_content_no_record, "field 'mll_norecord'");
  }

  @Override public void unbind(T target) {
    // Clearing every reference lets the fragment outlive its views without holding on to them.
    target.miv_animation = null;
    target.mlistView = null;
    target.mll_refresh = null;
    target.mtv_promt = null;
    target.mText = null;
    target.mll_norecord = null;
  }
}
