/*
 * Binds the settings screen's views for Butter Knife. bind looks up each required view in the
 * source by its resource id and casts it into the matching field of the target. unbind clears
 * those same fields. Binding has to run after the layout is in place, because a required view that
 * cannot be found makes the finder fail with the description string naming the field.
 */
package com.belneto.app.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

public class SettingAct$$ViewBinder<T extends SettingAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bt_setting_exit, "field 'mbt_exit'");
        target.mbt_exit = finder.castView(view, R.id.bt_setting_exit, "field 'mbt_exit'");
        view = finder.findRequiredView(source, R.id.rl_setting_user_protocol, "field 'mrl_protocol'");
        target.mrl_protocol = finder.castView(view, R.id.rl_setting_user_protocol, "field 'mrl_protocol'");
        view = finder.findRequiredView(source, R.id.rl_setting_clear, "field 'mrl_clear'");
        target.mrl_clear = finder.castView(view, R.id.rl_setting_clear, "field 'mrl_clear'");
        view = finder.findRequiredView(source, R.id.rl_setting_common_problem, "field 'mrl_question'");
        target.mrl_question = finder.castView(view, R.id.rl_setting_common_problem, "field 'mrl_question'");
        view = finder.findRequiredView(source, R.id.tv_setting_version, "field 'mtv_version'");
        target.mtv_version = finder.castView(view, R.id.tv_setting_version, "field 'mtv_version'");
        view = finder.findRequiredView(source, R.id.rl_setting_check, "field 'mrl_check'");
        target.mrl_check = finder.castView(view, R.id.rl_setting_check, "field 'mrl_check'");
        view = finder.findRequiredView(source, R.id.rl_setting_new_help, "field 'mrl_new'");
        target.mrl_new = finder.castView(view, R.id.rl_setting_new_help, "field 'mrl_new'");
        view = finder.findRequiredView(source, R.id.rl_setting_about_us, "field 'mrl_about'");
        target.mrl_about = finder.castView(view, R.id.rl_setting_about_us, "field 'mrl_about'");
        view = finder.findRequiredView(source, R.id.tv_setting_clear, "field 'mtv_cache'");
        target.mtv_cache = finder.castView(view, R.id.tv_setting_clear, "field 'mtv_cache'");
        view = finder.findRequiredView(source, R.id.cb_setting_select, "field 'mcb_push'");
        target.mcb_push = finder.castView(view, R.id.cb_setting_select, "field 'mcb_push'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the ten fields that bind assigned, so the target keeps no references to
        // views after unbinding.
        target.mbt_exit = null;
        target.mrl_protocol = null;
        target.mrl_clear = null;
        target.mrl_question = null;
        target.mtv_version = null;
        target.mrl_check = null;
        target.mrl_new = null;
        target.mrl_about = null;
        target.mtv_cache = null;
        target.mcb_push = null;
    }
}
