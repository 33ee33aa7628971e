/*
 * Wires the detail screen's twelve views into the activity's fields and later releases them. bind
 * looks up each id through ButterKnife's finder, which fails with the quoted field description if
 * a required view is missing, then casts the view to the field's declared type. unbind nulls the
 * same twelve fields so the activity stops referencing the views.
 */
package com.belneto.app.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

/**
 * The T bound lets one binder serve IndianaDetailsAct or any subclass; because it assigns the
 * fields directly, the bound fields cannot be private.
 */
public class IndianaDetailsAct$$ViewBinder<T extends IndianaDetailsAct> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object whose view hierarchy is searched; ButterKnife.bind(this) in the
     * activity passes the activity itself as both target and source.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field takes two steps: findRequiredView fails fast if the id is absent from the
        // inflated layout, and castView then checks that the view matches the field's type.
        view = finder.findRequiredView(source, R.id.wv_indiana_content, "field 'mwv_content'");
        target.mwv_content = finder.castView(view, R.id.wv_indiana_content, "field 'mwv_content'");
        view = finder.findRequiredView(source, R.id.iv_content_animation, "field 'miv_animation'");
        target.miv_animation = finder.castView(view, R.id.iv_content_animation, "field 'miv_animation'");
        view = finder.findRequiredView(source, R.id.ll_indiana_next, "field 'mll_next'");
        target.mll_next = finder.castView(view, R.id.ll_indiana_next, "field 'mll_next'");
        view = finder.findRequiredView(source, R.id.tv_content_promt, "field 'mtv_promt'");
        target.mtv_promt = finder.castView(view, R.id.tv_content_promt, "field 'mtv_promt'");
        view = finder.findRequiredView(source, R.id.bt_indiana_go, "field 'mbt_next'");
        target.mbt_next = finder.castView(view, R.id.bt_indiana_go, "field 'mbt_next'");
        view = finder.findRequiredView(source, R.id.tv_indiana_promt, "field 'mtv_indiana_promt'");
        target.mtv_indiana_promt = finder.castView(view, R.id.tv_indiana_promt, "field 'mtv_indiana_promt'");
        view = finder.findRequiredView(source, R.id.tv_indiana_next, "field 'mtv_next'");
        target.mtv_next = finder.castView(view, R.id.tv_indiana_next, "field 'mtv_next'");
        view = finder.findRequiredView(source, R.id.iv_indiana_img, "field 'miv_img'");
        target.miv_img = finder.castView(view, R.id.iv_indiana_img, "field 'miv_img'");
        view = finder.findRequiredView(source, R.id.tv_indiana_title, "field 'mtv_title'");
        target.mtv_title = finder.castView(view, R.id.tv_indiana_title, "field 'mtv_title'");
        view = finder.findRequiredView(source, R.id.ll_content_refresh, "field 'mll_refresh'");
        target.mll_refresh = finder.castView(view, R.id.ll_content_refresh, "field 'mll_refresh'");
        view = finder.findRequiredView(source, R.id.tv_indiana_status, "field 'mtv_status'");
        target.mtv_status = finder.castView(view, R.id.tv_indiana_status, "field 'mtv_status'");
        view = finder.findRequiredView(source, R.id.rl_indiana_content, "field 'mrl_content'");
        target.mrl_content = finder.castView(view, R.id.rl_indiana_content, "field 'mrl_content'");
    }

    /**
     * Clears only the references that bind set; the views themselves are untouched and stay in the
     * layout.
     */
    @Override public void unbind(T target) {
        target.mwv_content = null;
        target.miv_animation = null;
        target.mll_next = null;
        target.mtv_promt = null;
        target.mbt_next = null;
        target.mtv_indiana_promt = null;
        target.mtv_next = null;
        target.miv_img = null;
        target.mtv_title = null;
        target.mll_refresh = null;
        target.mtv_status = null;
        target.mrl_content = null;
    }
}
