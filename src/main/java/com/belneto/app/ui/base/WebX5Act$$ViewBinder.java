/*
 * Binds seven views from a WebX5Act layout to the activity's fields and clears them again. bind
 * finds each view by id in source, casts it to the field's type and stores it on target, and
 * unbind sets the same seven fields to null. The fields are usable only between the two calls.
 */
package com.belneto.app.ui.base;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

@SuppressWarnings("ConstantConditions")
public class WebX5Act$$ViewBinder<T extends WebX5Act> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // ButterKnife's findRequiredView fails with the quoted field name when the id is absent,
        // and castView fails when the view has another type, so a layout change breaks bind rather
        // than leaving a null.
        target.mtv_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_base_top_title, "field 'mtv_title'"), R.id.tv_base_top_title, "field 'mtv_title'");
        target.mbt_back = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.bt_base_top_back, "field 'mbt_back'"), R.id.bt_base_top_back, "field 'mbt_back'");
        target.mbt_right = (Button) finder.castView((View) finder.findRequiredView(source, R.id.bt_base_top_right, "field 'mbt_right'"), R.id.bt_base_top_right, "field 'mbt_right'");
        target.mll_content = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_webview_content, "field 'mll_content'"), R.id.ll_webview_content, "field 'mll_content'");
        target.mProgressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.pb_webview_progress, "field 'mProgressBar'"), R.id.pb_webview_progress, "field 'mProgressBar'");
        target.mbt_refresh = (Button) finder.castView((View) finder.findRequiredView(source, R.id.bt_base_top_load, "field 'mbt_refresh'"), R.id.bt_base_top_load, "field 'mbt_refresh'");
        target.miv_red = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_base_top_right_red, "field 'miv_red'"), R.id.iv_base_top_right_red, "field 'miv_red'");
    }

    @Override
    public void unbind(T target) {
        // Drops each view bound above, so a field added to bind needs a matching line here.
        target.mtv_title = null;
        target.mbt_back = null;
        target.mbt_right = null;
        target.mll_content = null;
        target.mProgressBar = null;
        target.mbt_refresh = null;
        target.miv_red = null;
    }
}
