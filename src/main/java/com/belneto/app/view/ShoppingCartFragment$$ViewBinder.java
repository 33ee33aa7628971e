/*
 * Connects the @Bind fields of ShoppingCartFragment to views in its inflated layout, and later
 * drops them. bind looks up each id under the source view, casts it to the field's declared type
 * and assigns it; unbind sets the same nineteen fields back to null. ButterKnife.bind(this, v) in
 * the fragment's onCreateView finds this class by its name and calls bind, so the fields hold
 * views only after that call.
 */
package com.belneto.app.view;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

/**
 * T may be ShoppingCartFragment or a subclass; the fields are package-private, so this
 * same-package class assigns them directly.
 */
public class ShoppingCartFragment$$ViewBinder<T extends ShoppingCartFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds each looked-up view only between findRequiredView and castView.
    View view;
    // findRequiredView throws, naming the quoted field, when the id is absent under source, so
    // binding stops there with the earlier fields already assigned.
    view = finder.findRequiredView(source, R.id.tv_shop_cart_money, "field 'mtv_total_money'");
    // castView casts to the field's type, so a view of another class also throws with the same
    // description.
    target.mtv_total_money = finder.castView(view, R.id.tv_shop_cart_money, "field 'mtv_total_money'");
    view = finder.findRequiredView(source, R.id.tv_shopcart_select_num, "field 'mtv_select_num'");
    target.mtv_select_num = finder.castView(view, R.id.tv_shopcart_select_num, "field 'mtv_select_num'");
    // The layout's lv_base_listview must be an XListView, since mListView has that type.
    view = finder.findRequiredView(source, R.id.lv_base_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_base_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.cb_shop_cart_select, "field 'mcb_select'");
    target.mcb_select = finder.castView(view, R.id.cb_shop_cart_select, "field 'mcb_select'");
    view = finder.findRequiredView(source, R.id.ll_shop_cart_view, "field 'mll_view'");
    target.mll_view = finder.castView(view, R.id.ll_shop_cart_view, "field 'mll_view'");
    view = finder.findRequiredView(source, R.id.ll_cart_content_refresh, "field 'mll_refresh'");
    target.mll_refresh = finder.castView(view, R.id.ll_cart_content_refresh, "field 'mll_refresh'");
    view = finder.findRequiredView(source, R.id.bt_shop_cart_delete, "field 'mbt_delete'");
    target.mbt_delete = finder.castView(view, R.id.bt_shop_cart_delete, "field 'mbt_delete'");
    view = finder.findRequiredView(source, R.id.tv_shop_cart_num, "field 'mtv_total_num'");
    target.mtv_total_num = finder.castView(view, R.id.tv_shop_cart_num, "field 'mtv_total_num'");
    view = finder.findRequiredView(source, R.id.iv_cart_content_animation, "field 'miv_animation'");
    target.miv_animation = finder.castView(view, R.id.iv_cart_content_animation, "field 'miv_animation'");
    view = finder.findRequiredView(source, R.id.ll_cart_content_no_record, "field 'mll_promt'");
    target.mll_promt = finder.castView(view, R.id.ll_cart_content_no_record, "field 'mll_promt'");
    view = finder.findRequiredView(source, R.id.ll_shopcart_select, "field 'mll_select'");
    target.mll_select = finder.castView(view, R.id.ll_shopcart_select, "field 'mll_select'");
    view = finder.findRequiredView(source, R.id.tv_shopcart_select, "field 'mtv_select'");
    target.mtv_select = finder.castView(view, R.id.tv_shopcart_select, "field 'mtv_select'");
    // initData later hides mbt_back and mbt_right and sets mtv_top's title from these top bar
    // views.
    view = finder.findRequiredView(source, R.id.tv_base_top_title, "field 'mtv_top'");
    target.mtv_top = finder.castView(view, R.id.tv_base_top_title, "field 'mtv_top'");
    view = finder.findRequiredView(source, R.id.bt_base_top_back, "field 'mbt_back'");
    target.mbt_back = finder.castView(view, R.id.bt_base_top_back, "field 'mbt_back'");
    view = finder.findRequiredView(source, R.id.tv_cart_content_promt, "field 'mtv_promt'");
    target.mtv_promt = finder.castView(view, R.id.tv_cart_content_promt, "field 'mtv_promt'");
    view = finder.findRequiredView(source, R.id.bt_shop_cart_submit, "field 'mbt_submit'");
    target.mbt_submit = finder.castView(view, R.id.bt_shop_cart_submit, "field 'mbt_submit'");
    view = finder.findRequiredView(source, R.id.bt_base_top_right, "field 'mbt_right'");
    target.mbt_right = finder.castView(view, R.id.bt_base_top_right, "field 'mbt_right'");
    view = finder.findRequiredView(source, R.id.bt_cart_content_login, "field 'mbt_login'");
    target.mbt_login = finder.castView(view, R.id.bt_cart_content_login, "field 'mbt_login'");
    view = finder.findRequiredView(source, R.id.ll_shop_cart_delete, "field 'mll_delete'");
    target.mll_delete = finder.castView(view, R.id.ll_shop_cart_delete, "field 'mll_delete'");
  }

  /**
   * Nulls all nineteen fields in bind order, so the target stops referencing views of a destroyed
   * layout; reading them afterwards gives null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mtv_total_money = null;
    target.mtv_select_num = null;
    target.mListView = null;
    target.mcb_select = null;
    target.mll_view = null;
    target.mll_refresh = null;
    target.mbt_delete = null;
    target.mtv_total_num = null;
    target.miv_animation = null;
    target.mll_promt = null;
    target.mll_select = null;
    target.mtv_select = null;
    target.mtv_top = null;
    target.mbt_back = null;
    target.mtv_promt = null;
    target.mbt_submit = null;
    target.mbt_right = null;
    target.mbt_login = null;
    target.mll_delete = null;
  }
}
