/*
 * Binds the twenty views of one prize-record list row to the matching fields of
 * PrizeRecordAdapter.ViewHolder, and releases them again, through ButterKnife's ViewBinder
 * contract. The holder's constructor calls ButterKnife.bind, which dispatches to bind here. bind
 * finds each view by resource id in the source, casts it to the field's declared type and stores
 * it on the target. unbind clears the same fields. Because the adapter reads these fields right
 * after building a holder, bind must cover every field the adapter uses, and unbind must clear the
 * same set.
 */
package com.belneto.app.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class PrizeRecordAdapter$ViewHolder$$ViewBinder<T extends PrizeRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. findRequiredView throws an exception naming the quoted field when
   * the id is missing from the inflated row. castView throws when the view's class does not match
   * the field type. So a layout change that drops or retypes one of these ids makes row creation
   * fail at once instead of leaving a null field. The order of the pairs does not matter, because
   * each pair uses the local view only between its find and its cast.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_prize_record_gray, "field 'll_gray'");
    target.ll_gray = (LinearLayout) finder.castView(view, R.id.ll_prize_record_gray, "field 'll_gray'");
    view = finder.findRequiredView(source, R.id.iv_prize_record_progress2, "field 'iv_progress2'");
    target.iv_progress2 = (ImageView) finder.castView(view, R.id.iv_prize_record_progress2, "field 'iv_progress2'");
    view = finder.findRequiredView(source, R.id.rl_prize_record_content, "field 'rl_content'");
    target.rl_content = (RelativeLayout) finder.castView(view, R.id.rl_prize_record_content, "field 'rl_content'");
    view = finder.findRequiredView(source, R.id.tv_prize_record_winner, "field 'tv_winnumber'");
    target.tv_winnumber = (TextView) finder.castView(view, R.id.tv_prize_record_winner, "field 'tv_winnumber'");
    view = finder.findRequiredView(source, R.id.tv_prize_record_reward, "field 'tv_reward'");
    target.tv_reward = (TextView) finder.castView(view, R.id.tv_prize_record_reward, "field 'tv_reward'");
    view = finder.findRequiredView(source, R.id.tv_prize_record_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_prize_record_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.bt_prize_record_return, "field 'bt_sure'");
    target.bt_sure = (Button) finder.castView(view, R.id.bt_prize_record_return, "field 'bt_sure'");
    view = finder.findRequiredView(source, R.id.tv_prize_record_progress1, "field 'tv_progress1'");
    target.tv_progress1 = (TextView) finder.castView(view, R.id.tv_prize_record_progress1, "field 'tv_progress1'");
    view = finder.findRequiredView(source, R.id.tv_prize_record_time, "field 'tv_time'");
    target.tv_time = (TextView) finder.castView(view, R.id.tv_prize_record_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.iv_prize_record_progress3, "field 'iv_progress3'");
    target.iv_progress3 = (ImageView) finder.castView(view, R.id.iv_prize_record_progress3, "field 'iv_progress3'");
    view = finder.findRequiredView(source, R.id.tv_prize_record_progress3, "field 'tv_progress3'");
    target.tv_progress3 = (TextView) finder.castView(view, R.id.tv_prize_record_progress3, "field 'tv_progress3'");
    view = finder.findRequiredView(source, R.id.tv_prize_record_red, "field 'tv_red'");
    target.tv_red = (TextView) finder.castView(view, R.id.tv_prize_record_red, "field 'tv_red'");
    view = finder.findRequiredView(source, R.id.iv_prize_record_progress4, "field 'iv_progress4'");
    target.iv_progress4 = (ImageView) finder.castView(view, R.id.iv_prize_record_progress4, "field 'iv_progress4'");
    view = finder.findRequiredView(source, R.id.tv_prize_record_progress2, "field 'tv_progress2'");
    target.tv_progress2 = (TextView) finder.castView(view, R.id.tv_prize_record_progress2, "field 'tv_progress2'");
    view = finder.findRequiredView(source, R.id.tv_prize_record_join, "field 'tv_join'");
    target.tv_join = (TextView) finder.castView(view, R.id.tv_prize_record_join, "field 'tv_join'");
    view = finder.findRequiredView(source, R.id.iv_prize_record_img, "field 'iv_image'");
    target.iv_image = (ImageView) finder.castView(view, R.id.iv_prize_record_img, "field 'iv_image'");
    view = finder.findRequiredView(source, R.id.iv_prize_record_progress1, "field 'iv_progress1'");
    target.iv_progress1 = (ImageView) finder.castView(view, R.id.iv_prize_record_progress1, "field 'iv_progress1'");
    view = finder.findRequiredView(source, R.id.ll_prize_record_right, "field 'll_right'");
    target.ll_right = (LinearLayout) finder.castView(view, R.id.ll_prize_record_right, "field 'll_right'");
    view = finder.findRequiredView(source, R.id.tv_prize_record_progress4, "field 'tv_progress4'");
    target.tv_progress4 = (TextView) finder.castView(view, R.id.tv_prize_record_progress4, "field 'tv_progress4'");
    // This id's prefix differs from the others, but it is required like the rest, so it must exist
    // in the row layout that the adapter inflates.
    view = finder.findRequiredView(source, R.id.ll_win_record_text, "field 'll_text'");
    target.ll_text = (LinearLayout) finder.castView(view, R.id.ll_win_record_text, "field 'll_text'");
  }

  /**
   * Sets each of the twenty fields back to null so the holder no longer keeps the row's views
   * reachable. View state and listeners are left untouched; only the holder's references are
   * cleared.
   */
  @Override public void unbind(T target) {
    target.ll_gray = null;
    target.iv_progress2 = null;
    target.rl_content = null;
    target.tv_winnumber = null;
    target.tv_reward = null;
    target.tv_title = null;
    target.bt_sure = null;
    target.tv_progress1 = null;
    target.tv_time = null;
    target.iv_progress3 = null;
    target.tv_progress3 = null;
    target.tv_red = null;
    target.iv_progress4 = null;
    target.tv_progress2 = null;
    target.tv_join = null;
    target.iv_image = null;
    target.iv_progress1 = null;
    target.ll_right = null;
    target.tv_progress4 = null;
    target.ll_text = null;
  }
}
