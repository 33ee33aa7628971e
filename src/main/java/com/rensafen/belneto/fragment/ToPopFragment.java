/*
 * Inflates the account page's recharge panel and opens the recharge activity when its button is
 * tapped. The fragment is its own click listener, and onClick is wired only to that button.
 */
package com.rensafen.belneto.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.RechargeAct;

/**
 * 账户页的充值：进入充值页
 */
public class ToPopFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_to_pop, container, false);
		view.findViewById(R.id.bt_to_pop_recharge).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(getActivity(), RechargeAct.class));
	}
}
