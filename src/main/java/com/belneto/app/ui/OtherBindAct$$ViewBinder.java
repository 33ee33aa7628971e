/*
 * Looks up each view that OtherBindAct needs by its id and assigns it to the matching field of the
 * target activity, then clears those fields again on unbind. OtherBindAct.initView calls
 * ButterKnife.bind right after setContentView, so the lookups run against that activity's layout.
 */
package com.belneto.app.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class OtherBindAct$$ViewBinder<T extends com.belneto.app.ui.OtherBindAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds a required view in source by id and casts it to the field's type. The
   * description string names the field in ButterKnife's error if that view is missing or has
   * another type.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_other_bind_content, "field 'mll_content'");
    target.mll_content = finder.castView(view, R.id.ll_other_bind_content, "field 'mll_content'");
    view = finder.findRequiredView(source, R.id.tv_wechat_bind, "field 'mtv_chat'");
    target.mtv_chat = finder.castView(view, R.id.tv_wechat_bind, "field 'mtv_chat'");
    view = finder.findRequiredView(source, R.id.ll_content_refresh, "field 'mll_refresh'");
    target.mll_refresh = finder.castView(view, R.id.ll_content_refresh, "field 'mll_refresh'");
    view = finder.findRequiredView(source, R.id.rl_ob_qq, "field 'mrl_qq'");
    target.mrl_qq = finder.castView(view, R.id.rl_ob_qq, "field 'mrl_qq'");
    view = finder.findRequiredView(source, R.id.rl_ob_wechat, "field 'mrl_wechat'");
    target.mrl_wechat = finder.castView(view, R.id.rl_ob_wechat, "field 'mrl_wechat'");
    view = finder.findRequiredView(source, R.id.rl_ob_sina, "field 'mrl_sina'");
    target.mrl_sina = finder.castView(view, R.id.rl_ob_sina, "field 'mrl_sina'");
    view = finder.findRequiredView(source, R.id.tv_sina_bind, "field 'mtv_sina'");
    target.mtv_sina = finder.castView(view, R.id.tv_sina_bind, "field 'mtv_sina'");
    view = finder.findRequiredView(source, R.id.tv_qq_bind, "field 'mtv_qq'");
    target.mtv_qq = finder.castView(view, R.id.tv_qq_bind, "field 'mtv_qq'");
    view = finder.findRequiredView(source, R.id.iv_content_animation, "field 'miv_animation'");
    target.miv_animation = finder.castView(view, R.id.iv_content_animation, "field 'miv_animation'");
  }

  /**
   * Nulls all nine fields so the target no longer holds its views. Any later use of them in
   * OtherBindAct would then hit null.
   */
  @Override public void unbind(T target) {
    target.mll_content = null;
    target.mtv_chat = null;
    target.mll_refresh = null;
    target.mrl_qq = null;
    target.mrl_wechat = null;
    target.mrl_sina = null;
    target.mtv_sina = null;
    target.mtv_qq = null;
    target.miv_animation = null;
  }
}
