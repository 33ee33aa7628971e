/*
 * Copies the views of a LatestSecFragment's inflated layout into the fragment's fields, and later
 * clears them. bind looks up each of the fifteen ids under source through the ButterKnife Finder,
 * then casts the found view to the field's declared type. unbind sets the same fifteen fields back
 * to null. The ids and field names mirror the @Bind annotations on the fragment. Adding, renaming
 * or retyping a field there needs the same change in both methods here.
 */
package com.belneto.app.view;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

/**
 * The type parameter lets bind write the fragment's package-private fields directly. This works
 * only because this class sits in the same package as LatestSecFragment.
 */
public class LatestSecFragment$$ViewBinder<T extends com.belneto.app.view.LatestSecFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object passed to ButterKnife.bind together with the target. The fragment passes
   * its inflated root view, so every id is searched under that root.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted field name goes
    // into the error message. castView fails if the view is not of the field's type. A layout
    // change that drops or retypes any of these views therefore stops binding here, not at first
    // use.
    view = finder.findRequiredView(source, R.id.ll_latest_sec_content, "field 'mll_content'");
    target.mll_content = finder.castView(view, R.id.ll_latest_sec_content, "field 'mll_content'");
    view = finder.findRequiredView(source, R.id.tv_latest_sec_surplus, "field 'mtv_surplus'");
    target.mtv_surplus = finder.castView(view, R.id.tv_latest_sec_surplus, "field 'mtv_surplus'");
    view = finder.findRequiredView(source, R.id.lv_latest_sec_par, "field 'mlv_par'");
    target.mlv_par = finder.castView(view, R.id.lv_latest_sec_par, "field 'mlv_par'");
    view = finder.findRequiredView(source, R.id.ll_content_refresh, "field 'mll_refresh'");
    target.mll_refresh = finder.castView(view, R.id.ll_content_refresh, "field 'mll_refresh'");
    view = finder.findRequiredView(source, R.id.cb_latest_sec_surplus, "field 'mcb_surplus'");
    target.mcb_surplus = finder.castView(view, R.id.cb_latest_sec_surplus, "field 'mcb_surplus'");
    view = finder.findRequiredView(source, R.id.tv_content_promt, "field 'mtv_promt'");
    target.mtv_promt = finder.castView(view, R.id.tv_content_promt, "field 'mtv_promt'");
    view = finder.findRequiredView(source, R.id.tv_latest_sec_kind, "field 'mtv_kind'");
    target.mtv_kind = finder.castView(view, R.id.tv_latest_sec_kind, "field 'mtv_kind'");
    view = finder.findRequiredView(source, R.id.gv_latest_one_gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gv_latest_one_gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.cb_latest_sec_kind, "field 'mcb_kind'");
    target.mcb_kind = finder.castView(view, R.id.cb_latest_sec_kind, "field 'mcb_kind'");
    view = finder.findRequiredView(source, R.id.tv_latest_sec_popularity, "field 'mtv_popularity'");
    target.mtv_popularity = finder.castView(view, R.id.tv_latest_sec_popularity, "field 'mtv_popularity'");
    view = finder.findRequiredView(source, R.id.lv_latest_sec_child, "field 'mlv_child'");
    target.mlv_child = finder.castView(view, R.id.lv_latest_sec_child, "field 'mlv_child'");
    view = finder.findRequiredView(source, R.id.bt_latest_sec_top, "field 'mbt_top'");
    target.mbt_top = finder.castView(view, R.id.bt_latest_sec_top, "field 'mbt_top'");
    view = finder.findRequiredView(source, R.id.iv_content_animation, "field 'miv_animation'");
    target.miv_animation = finder.castView(view, R.id.iv_content_animation, "field 'miv_animation'");
    view = finder.findRequiredView(source, R.id.rl_latest_sec_surplus, "field 'mrl_surplus'");
    target.mrl_surplus = finder.castView(view, R.id.rl_latest_sec_surplus, "field 'mrl_surplus'");
    view = finder.findRequiredView(source, R.id.rl_latest_sec_kind, "field 'mrl_kind'");
    target.mrl_kind = finder.castView(view, R.id.rl_latest_sec_kind, "field 'mrl_kind'");
  }

  /**
   * Reached through ButterKnife.unbind. After it runs, every bound field is null, so any later use
   * of them by the fragment throws NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mll_content = null;
    target.mtv_surplus = null;
    target.mlv_par = null;
    target.mll_refresh = null;
    target.mcb_surplus = null;
    target.mtv_promt = null;
    target.mtv_kind = null;
    target.mGridView = null;
    target.mcb_kind = null;
    target.mtv_popularity = null;
    target.mlv_child = null;
    target.mbt_top = null;
    target.miv_animation = null;
    target.mrl_surplus = null;
    target.mrl_kind = null;
  }
}
