/*
 * Copies the eight views of LoginFragment's layout into its package-private fields in bind, and
 * sets those fields back to null in unbind. Each id is looked up under source with ButterKnife's
 * Finder, which fails with the quoted field name if the id is absent. The found view is then cast
 * to the field's type. Both methods must change together with the fragment's @Bind fields.
 */
package com.belneto.app.view;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class LoginFragment$$ViewBinder<T extends com.belneto.app.view.LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_login_wechat, "field 'miv_wechat'");
    target.miv_wechat = finder.castView(view, R.id.iv_login_wechat, "field 'miv_wechat'");
    view = finder.findRequiredView(source, R.id.tv_login_user, "field 'met_user'");
    target.met_user = finder.castView(view, R.id.tv_login_user, "field 'met_user'");
    view = finder.findRequiredView(source, R.id.bt_login_pwd_back, "field 'mbt_pwd_back'");
    target.mbt_pwd_back = finder.castView(view, R.id.bt_login_pwd_back, "field 'mbt_pwd_back'");
    view = finder.findRequiredView(source, R.id.et_login_pwd, "field 'met_pwd'");
    target.met_pwd = finder.castView(view, R.id.et_login_pwd, "field 'met_pwd'");
    view = finder.findRequiredView(source, R.id.iv_login_sina, "field 'miv_sina'");
    target.miv_sina = finder.castView(view, R.id.iv_login_sina, "field 'miv_sina'");
    view = finder.findRequiredView(source, R.id.iv_login_qq, "field 'miv_qq'");
    target.miv_qq = finder.castView(view, R.id.iv_login_qq, "field 'miv_qq'");
    view = finder.findRequiredView(source, R.id.bt_login_login, "field 'mbt_login'");
    target.mbt_login = finder.castView(view, R.id.bt_login_login, "field 'mbt_login'");
    view = finder.findRequiredView(source, R.id.rl_login_body, "field 'mll_body'");
    // rl_login_body goes into mll_body, which LoginFragment declares as a LinearLayout. The
    // layout's view with that id must therefore be a LinearLayout, or castView fails.
    target.mll_body = finder.castView(view, R.id.rl_login_body, "field 'mll_body'");
  }

  @Override public void unbind(T target) {
    target.miv_wechat = null;
    target.met_user = null;
    target.mbt_pwd_back = null;
    target.met_pwd = null;
    target.miv_sina = null;
    target.miv_qq = null;
    target.mbt_login = null;
    target.mll_body = null;
  }
}
