/*
 * Binds the views of the photo-post screen to the activity's fields and releases them again. bind
 * looks up each view by id in source through the finder and casts it to the field's widget type.
 * The quoted field name travels with each lookup, for use in ButterKnife's error message. unbind
 * sets the same eleven fields back to null.
 */
package com.belneto.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

/**
 * 描述:晒单页面
 * 
 */
public class BaskSingleAct$$ViewBinder<T extends BaskSingleAct> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, T activity, Object source) {
		// findRequiredView makes every one of these ids mandatory: if the layout lacks one,
		// binding fails at once. A later null on that field is not possible. Each id must also
		// match the widget type cast here.
		activity.mtv_fail_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_basksingle_title, "field 'mtv_fail_title'"), R.id.tv_basksingle_title, "field 'mtv_fail_title'");
		activity.mtv_leave = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_basksingle_leave, "field 'mtv_leave'"), R.id.tv_basksingle_leave, "field 'mtv_leave'");
		activity.met_input = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_basksingle_content, "field 'met_input'"), R.id.et_basksingle_content, "field 'met_input'");
		activity.mgv_photos = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_basksingle_photos, "field 'mgv_photos'"), R.id.gv_basksingle_photos, "field 'mgv_photos'");
		
		activity.mtv_line = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_basksingle_line, "field 'mtv_line'"), R.id.tv_basksingle_line, "field 'mtv_line'");
		activity.mbt_back = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.bt_base_top_back, "field 'mbt_back'"), R.id.bt_base_top_back, "field 'mbt_back'");
		activity.mtv_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_base_top_title, "field 'mtv_title'"), R.id.tv_base_top_title, "field 'mtv_title'");
		activity.mll_body = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_basksingle_content, "field 'mll_body'"), R.id.ll_basksingle_content, "field 'mll_body'");
		activity.mll_fail = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_basksingle_reason, "field 'mll_fail'"), R.id.ll_basksingle_reason, "field 'mll_fail'");
		activity.mbt_upload= (Button) finder.castView((View) finder.findRequiredView(source, R.id.bt_basksingle_upload, "field 'mbt_upload'"), R.id.bt_basksingle_upload, "field 'mbt_upload'");
		activity.mtv_reason = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_basksingle_reason, "field 'mtv_reason'"), R.id.tv_basksingle_reason, "field 'mtv_reason'");
		
	}

	@Override
	public void unbind(T activity) {
		// Any view field added to bind needs a matching null here, or the unbound activity keeps a
		// reference to that view.
		activity.mtv_fail_title = null;
		activity.mtv_leave = null;
		activity.met_input = null;
		activity.mgv_photos = null;

		activity.mtv_line = null;
		activity.mbt_back = null;
		activity.mtv_title = null;
		activity.mll_body = null;
		activity.mll_fail = null;
		activity.mbt_upload = null;
		activity.mtv_reason = null;
	}

}
