/*
 * Fills the profile view with the nickname, mobile and email from the current Person only once,
 * when the view is created. Nothing updates these fields afterwards, so edits made elsewhere
 * appear only when the view is created again.
 */
package com.rensafen.belneto.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.bean.Person;

/**
 * 个人资料：昵称、手机、邮箱
 */
public class PersonMessageFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_person_message, container, false);
		Person person = Person.getCurPerson();
		((TextView) view.findViewById(R.id.tv_person_nickname)).setText(person.getNickname());
		((TextView) view.findViewById(R.id.tv_person_mobile)).setText(person.getMobile());
		((TextView) view.findViewById(R.id.tv_person_email)).setText(person.getEmail());
		return view;
	}
}
