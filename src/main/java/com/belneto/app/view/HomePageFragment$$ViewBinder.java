/*
 * Looks up seven views in a layout source by resource id, casts each to its target field's type on
 * a HomePageFragment, and clears all seven fields again on unbind.
 */
package com.belneto.app.view;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class HomePageFragment$$ViewBinder<T extends com.belneto.app.view.HomePageFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView reports a missing id using the quoted field description, so binding needs
   * every one of these ids in source; castView then converts the view to the field's declared
   * type, naming the same field if the type does not match.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.miv_animation = finder.castView((View) finder.findRequiredView(source, R.id.iv_content_animation, "field 'miv_animation'"), R.id.iv_content_animation, "field 'miv_animation'");
    target.miv_class = finder.castView((View) finder.findRequiredView(source, R.id.iv_homepage_class, "field 'miv_class'"), R.id.iv_homepage_class, "field 'miv_class'");
    target.miv_search = finder.castView((View) finder.findRequiredView(source, R.id.iv_homepage_search, "field 'miv_search'"), R.id.iv_homepage_search, "field 'miv_search'");
    target.mbt_top = finder.castView((View) finder.findRequiredView(source, R.id.bt_homepage_top, "field 'mbt_top'"), R.id.bt_homepage_top, "field 'mbt_top'");
    target.mtv_promt = finder.castView((View) finder.findRequiredView(source, R.id.tv_content_promt, "field 'mtv_promt'"), R.id.tv_content_promt, "field 'mtv_promt'");
    target.mll_refresh = finder.castView((View) finder.findRequiredView(source, R.id.ll_content_refresh, "field 'mll_refresh'"), R.id.ll_content_refresh, "field 'mll_refresh'");
    target.mGridView = finder.castView((View) finder.findRequiredView(source, R.id.gv_homepage_content, "field 'mGridView'"), R.id.gv_homepage_content, "field 'mGridView'");
  }

  /**
   * Nulling the same fields drops the view references, so the fragment must not touch them until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.miv_animation = null;
    target.miv_class = null;
    target.miv_search = null;
    target.mbt_top = null;
    target.mtv_promt = null;
    target.mll_refresh = null;
    target.mGridView = null;
  }
}
