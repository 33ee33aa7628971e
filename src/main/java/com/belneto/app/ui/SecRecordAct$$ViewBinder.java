/*
 * Binds SecRecordAct's ViewPager and tab strip fields to their layout views through ButterKnife.
 * bind looks up each id and casts the view into its field, and unbind sets both fields back to
 * null.
 */
package com.belneto.app.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.belneto.app.widget.PagerSlidingTabStrip;

public class SecRecordAct$$ViewBinder<T extends SecRecordAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field in its message, when the id is absent from the
    // source.
    view = finder.findRequiredView(source, R.id.vp_sec_record_body, "field 'mvp_body'");
    target.mvp_body = finder.castView(view, R.id.vp_sec_record_body, "field 'mvp_body'");
    view = finder.findRequiredView(source, R.id.ps_sec_record_tab, "field 'mTabStrip'");
    target.mTabStrip = finder.castView(view, R.id.ps_sec_record_tab, "field 'mTabStrip'");
  }

  @Override public void unbind(T target) {
    target.mvp_body = null;
    target.mTabStrip = null;
  }
}
