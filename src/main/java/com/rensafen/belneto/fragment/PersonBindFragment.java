/*
 * Shows whether the current user has QQ, Weibo and WeChat bound, and opens the account binding
 * screen when the body is tapped. The labels are read from the cached Person only when the view is
 * created, so a change shows only after the view is rebuilt.
 */
package com.rensafen.belneto.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.AccountBindAct;
import com.rensafen.belneto.bean.Person;

/**
 * 账号绑定：QQ、微博、微信是否已绑定，点击进入账号绑定页
 */
public class PersonBindFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_person_bind, container, false);
		Person person = Person.getCurPerson();
		state(view, R.id.tv_person_bind_qq, person.isQq_sync());
		state(view, R.id.tv_person_bind_sina, person.isSina_sync());
		state(view, R.id.tv_person_bind_wechat, person.isWechat_sync());
		view.findViewById(R.id.ll_person_bind_body).setOnClickListener(this);
		return view;
	}

	/**
	 * Sets the TextView with the given id to the bound or not-bound string.
	 */
	private void state(View view, int id, boolean bound) {
		((TextView) view.findViewById(id)).setText(getString(bound ? R.string.has_binding : R.string.not_binding));
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(getActivity(), AccountBindAct.class));
	}
}
