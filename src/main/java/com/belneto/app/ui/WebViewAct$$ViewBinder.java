/*
 * Binds the five views that WebViewAct exposes as public fields: bind looks each id up in the
 * source and casts it to that field's type, and unbind clears the same fields so the activity
 * stops holding those views.
 */
package com.belneto.app.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class WebViewAct$$ViewBinder<T extends WebViewAct> implements ButterKnife.ViewBinder<T> {

    /**
     * Each id is required, so a layout missing any of them fails here; the quoted field name only
     * labels that failure message.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_base_top_title, "field 'mtv_title'");
        target.mtv_title = finder.castView(view, R.id.tv_base_top_title, "field 'mtv_title'");
        view = finder.findRequiredView(source, R.id.ll_webview_content, "field 'mll_content'");
        target.mll_content = finder.castView(view, R.id.ll_webview_content, "field 'mll_content'");
        view = finder.findRequiredView(source, R.id.bt_base_top_back, "field 'miv_back'");
        target.miv_back = finder.castView(view, R.id.bt_base_top_back, "field 'miv_back'");
        view = finder.findRequiredView(source, R.id.bt_base_top_load, "field 'mbt_refresh'");
        target.mbt_refresh = finder.castView(view, R.id.bt_base_top_load, "field 'mbt_refresh'");
        view = finder.findRequiredView(source, R.id.pb_webview_progress, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.pb_webview_progress, "field 'mProgressBar'");
    }

    /**
     * Clears exactly the five fields that bind sets.
     */
    @Override public void unbind(T target) {
        target.mtv_title = null;
        target.mll_content = null;
        target.miv_back = null;
        target.mbt_refresh = null;
        target.mProgressBar = null;
    }
}
