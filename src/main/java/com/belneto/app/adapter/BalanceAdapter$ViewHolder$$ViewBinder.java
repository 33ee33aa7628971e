/*
 * Wires the three text views of a balance row into BalanceAdapter.ViewHolder. bind finds each view
 * by id in the source row and casts it into its field, and fails with the quoted field name if the
 * layout lacks that id. unbind sets those fields back to null so the holder lets go of the views.
 */
package com.belneto.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class BalanceAdapter$ViewHolder$$ViewBinder<T extends BalanceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_balance_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_balance_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.tv_balance_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_balance_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_balance_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_balance_money, "field 'tv_money'");
  }

  @Override public void unbind(T target) {
    target.tv_status = null;
    target.tv_time = null;
    target.tv_money = null;
  }
}
