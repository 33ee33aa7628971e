/*
 * Connects BaskNoRecordFragment to its layout for ButterKnife: bind finds each of six views by id
 * in the source and casts it into the matching fragment field, and unbind sets those same fields
 * back to null. The fragment calls ButterKnife.bind in onCreateView before initList, which reads
 * these fields. A missing id or a view of the wrong type makes findRequiredView or castView fail,
 * naming the quoted field.
 */
package com.belneto.app.view;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class BaskNoRecordFragment$$ViewBinder<T extends com.belneto.app.view.BaskNoRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_sec_content_refresh, "field 'mll_refresh'");
    target.mll_refresh = finder.castView(view, R.id.ll_sec_content_refresh, "field 'mll_refresh'");
    view = finder.findRequiredView(source, R.id.ll_sec_content_no_record, "field 'mll_norecord'");
    target.mll_norecord = finder.castView(view, R.id.ll_sec_content_no_record, "field 'mll_norecord'");
    view = finder.findRequiredView(source, R.id.tv_sec_content_promt, "field 'mtv_promt'");
    target.mtv_promt = finder.castView(view, R.id.tv_sec_content_promt, "field 'mtv_promt'");
    view = finder.findRequiredView(source, R.id.iv_sec_content_animation, "field 'miv_animation'");
    target.miv_animation = finder.castView(view, R.id.iv_sec_content_animation, "field 'miv_animation'");
    view = finder.findRequiredView(source, R.id.tv_sec_record_promt, "field 'mText'");
    target.mText = finder.castView(view, R.id.tv_sec_record_promt, "field 'mText'");
    view = finder.findRequiredView(source, R.id.lv_base_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_base_listview, "field 'mListView'");
  }

  /**
   * After this, the fragment holds no references into the old view hierarchy.
   */
  @Override public void unbind(T target) {
    target.mll_refresh = null;
    target.mll_norecord = null;
    target.mtv_promt = null;
    target.miv_animation = null;
    target.mText = null;
    target.mListView = null;
  }
}
