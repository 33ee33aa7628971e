/*
 * Copies views from the activity's inflated layout into the package-visible fields of
 * PrizeDetailAct, and later clears them. bind looks up each id through the ButterKnife Finder and
 * casts the result to the field's declared type. unbind sets the same sixteen fields back to null
 * so the activity no longer holds its views. Both methods must list the same fields as the @Bind
 * annotations on the activity, or a field is left unset or is never cleared.
 */
package com.belneto.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.belneto.app.widget.ListView.XListView;

public class PrizeDetailAct$$ViewBinder<T extends PrizeDetailAct> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches for views; ButterKnife.bind(this) in the activity
   * makes it the activity itself. The quoted field text only labels the error that
   * findRequiredView or castView raises when an id is missing or the view has another type, so
   * binding stops at the first such field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_prize_detail_ing, "field 'mll_ing'");
    target.mll_ing = finder.castView(view, R.id.ll_prize_detail_ing, "field 'mll_ing'");
    view = finder.findRequiredView(source, R.id.bt_base_top_back, "field 'mbt_back'");
    target.mbt_back = finder.castView(view, R.id.bt_base_top_back, "field 'mbt_back'");
    view = finder.findRequiredView(source, R.id.lv_prize_detail_content, "field 'mlistView'");
    target.mlistView = finder.castView(view, R.id.lv_prize_detail_content, "field 'mlistView'");
    view = finder.findRequiredView(source, R.id.ll_prize_detail_end, "field 'mll_end'");
    target.mll_end = finder.castView(view, R.id.ll_prize_detail_end, "field 'mll_end'");
    view = finder.findRequiredView(source, R.id.tv_prize_detail_point, "field 'mtv_cart_promt'");
    target.mtv_cart_promt = finder.castView(view, R.id.tv_prize_detail_point, "field 'mtv_cart_promt'");
    view = finder.findRequiredView(source, R.id.iv_prize_detail_cart, "field 'miv_cart'");
    target.miv_cart = finder.castView(view, R.id.iv_prize_detail_cart, "field 'miv_cart'");
    view = finder.findRequiredView(source, R.id.tv_prize_detail_going, "field 'mtv_sec_going'");
    target.mtv_sec_going = finder.castView(view, R.id.tv_prize_detail_going, "field 'mtv_sec_going'");
    view = finder.findRequiredView(source, R.id.ll_content_refresh, "field 'mll_refresh'");
    target.mll_refresh = finder.castView(view, R.id.ll_content_refresh, "field 'mll_refresh'");
    view = finder.findRequiredView(source, R.id.tv_base_top_title, "field 'mtv_top'");
    target.mtv_top = finder.castView(view, R.id.tv_base_top_title, "field 'mtv_top'");
    view = finder.findRequiredView(source, R.id.bt_prize_detail_going, "field 'mbt_going'");
    target.mbt_going = finder.castView(view, R.id.bt_prize_detail_going, "field 'mbt_going'");
    view = finder.findRequiredView(source, R.id.tv_content_promt, "field 'mtv_promt'");
    target.mtv_promt = finder.castView(view, R.id.tv_content_promt, "field 'mtv_promt'");
    view = finder.findRequiredView(source, R.id.bt_base_top_img, "field 'mib_home'");
    target.mib_home = finder.castView(view, R.id.bt_base_top_img, "field 'mib_home'");
    view = finder.findRequiredView(source, R.id.bt_prize_detail_sec, "field 'mbt_sec'");
    target.mbt_sec = finder.castView(view, R.id.bt_prize_detail_sec, "field 'mbt_sec'");
    view = finder.findRequiredView(source, R.id.view_detail_mask, "field 'mView'");
    // mView is declared as a plain View, so the found view is stored without a castView call.
    target.mView = view;
    view = finder.findRequiredView(source, R.id.iv_content_animation, "field 'miv_animation'");
    target.miv_animation = finder.castView(view, R.id.iv_content_animation, "field 'miv_animation'");
    view = finder.findRequiredView(source, R.id.bt_prize_detail_cart, "field 'mbt_join_cart'");
    target.mbt_join_cart = finder.castView(view, R.id.bt_prize_detail_cart, "field 'mbt_join_cart'");
  }

  /**
   * After this runs every bound field is null, so any code that still touches these views
   * afterwards gets a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mll_ing = null;
    target.mbt_back = null;
    target.mlistView = null;
    target.mll_end = null;
    target.mtv_cart_promt = null;
    target.miv_cart = null;
    target.mtv_sec_going = null;
    target.mll_refresh = null;
    target.mtv_top = null;
    target.mbt_going = null;
    target.mtv_promt = null;
    target.mib_home = null;
    target.mbt_sec = null;
    target.mView = null;
    target.miv_animation = null;
    target.mbt_join_cart = null;
  }
}
