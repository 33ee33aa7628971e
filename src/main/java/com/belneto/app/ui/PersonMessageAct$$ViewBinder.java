/*
 * Looks up twenty views of a PersonMessageAct by resource id and stores each one in the matching
 * field during bind, then sets all twenty fields back to null during unbind. The Finder decides
 * where the ids are searched, using source as the root. Each lookup is followed by a cast to the
 * field's declared type. The quoted field name passed with each id is used by ButterKnife to
 * report which field failed when a view is missing or has the wrong type. This must run only after
 * the activity's layout is in place, since every lookup is required.
 */
package com.belneto.app.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.rensafen.belneto.R;

/**
 * T is bounded by PersonMessageAct, so the same binder works for that activity and any subclass,
 * and it writes the fields directly because they are package-private.
 */
public class PersonMessageAct$$ViewBinder<T extends com.belneto.app.ui.PersonMessageAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of statements reuses the single local view: findRequiredView fails instead of
   * returning null when the id is absent, and castView converts the result to the field's type. So
   * every field is non-null once bind completes.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_person_nickname, "field 'mrl_nickname'");
    target.mrl_nickname = finder.castView(view, R.id.rl_person_nickname, "field 'mrl_nickname'");
    view = finder.findRequiredView(source, R.id.rl_person_phone, "field 'mrl_phone'");
    target.mrl_phone = finder.castView(view, R.id.rl_person_phone, "field 'mrl_phone'");
    view = finder.findRequiredView(source, R.id.rl_person_email, "field 'mrl_email'");
    target.mrl_email = finder.castView(view, R.id.rl_person_email, "field 'mrl_email'");
    view = finder.findRequiredView(source, R.id.tv_person_alipay, "field 'mtv_alipay'");
    target.mtv_alipay = finder.castView(view, R.id.tv_person_alipay, "field 'mtv_alipay'");
    view = finder.findRequiredView(source, R.id.rl_person_bind, "field 'mrl_bind'");
    target.mrl_bind = finder.castView(view, R.id.rl_person_bind, "field 'mrl_bind'");
    view = finder.findRequiredView(source, R.id.iv_person_head, "field 'miv_head'");
    target.miv_head = finder.castView(view, R.id.iv_person_head, "field 'miv_head'");
    view = finder.findRequiredView(source, R.id.tv_person_nickname, "field 'mtv_nickname'");
    target.mtv_nickname = finder.castView(view, R.id.tv_person_nickname, "field 'mtv_nickname'");
    view = finder.findRequiredView(source, R.id.tv_person_invite, "field 'mtv_invite'");
    target.mtv_invite = finder.castView(view, R.id.tv_person_invite, "field 'mtv_invite'");
    view = finder.findRequiredView(source, R.id.tv_person_email, "field 'mtv_email'");
    target.mtv_email = finder.castView(view, R.id.tv_person_email, "field 'mtv_email'");
    view = finder.findRequiredView(source, R.id.rl_person_alipay, "field 'mrl_alipay'");
    target.mrl_alipay = finder.castView(view, R.id.rl_person_alipay, "field 'mrl_alipay'");
    view = finder.findRequiredView(source, R.id.rl_person_code, "field 'mrl_code'");
    target.mrl_code = finder.castView(view, R.id.rl_person_code, "field 'mrl_code'");
    view = finder.findRequiredView(source, R.id.tv_person_phone, "field 'mtv_phone'");
    target.mtv_phone = finder.castView(view, R.id.tv_person_phone, "field 'mtv_phone'");
    // The pairing of field and id here must stay identical to the @Bind annotations on the
    // activity's fields; for example miv_code is tied to iv_person_message_msg5, not to an id
    // containing its own name.
    view = finder.findRequiredView(source, R.id.iv_person_message_msg5, "field 'miv_code'");
    target.miv_code = finder.castView(view, R.id.iv_person_message_msg5, "field 'miv_code'");
    view = finder.findRequiredView(source, R.id.tv_person_code_promt, "field 'mtv_promt'");
    target.mtv_promt = finder.castView(view, R.id.tv_person_code_promt, "field 'mtv_promt'");
    view = finder.findRequiredView(source, R.id.rl_person_invite, "field 'mrl_invite'");
    target.mrl_invite = finder.castView(view, R.id.rl_person_invite, "field 'mrl_invite'");
    view = finder.findRequiredView(source, R.id.rl_person_head, "field 'mrl_head'");
    target.mrl_head = finder.castView(view, R.id.rl_person_head, "field 'mrl_head'");
    view = finder.findRequiredView(source, R.id.tv_person_code, "field 'mtv_code'");
    target.mtv_code = finder.castView(view, R.id.tv_person_code, "field 'mtv_code'");
    view = finder.findRequiredView(source, R.id.iv_person_message_msg14, "field 'miv_phone'");
    target.miv_phone = finder.castView(view, R.id.iv_person_message_msg14, "field 'miv_phone'");
    view = finder.findRequiredView(source, R.id.iv_person_message_msg4, "field 'miv_alipay'");
    target.miv_alipay = finder.castView(view, R.id.iv_person_message_msg4, "field 'miv_alipay'");
    view = finder.findRequiredView(source, R.id.iv_person_message_msg3, "field 'miv_email'");
    target.miv_email = finder.castView(view, R.id.iv_person_message_msg3, "field 'miv_email'");
  }

  /**
   * Clears the same twenty fields that bind filled, so the activity stops holding view references;
   * any code that touches these fields after unbind gets a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mrl_nickname = null;
    target.mrl_phone = null;
    target.mrl_email = null;
    target.mtv_alipay = null;
    target.mrl_bind = null;
    target.miv_head = null;
    target.mtv_nickname = null;
    target.mtv_invite = null;
    target.mtv_email = null;
    target.mrl_alipay = null;
    target.mrl_code = null;
    target.mtv_phone = null;
    target.miv_code = null;
    target.mtv_promt = null;
    target.mrl_invite = null;
    target.mrl_head = null;
    target.mtv_code = null;
    target.miv_phone = null;
    target.miv_alipay = null;
    target.miv_email = null;
  }
}
