/*
 * Spinner adapter over region entries that shows each entry's toString text, with a separate
 * drop-down row layout.
 */
package com.rensafen.belneto.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.rensafen.belneto.bean.City;

import java.util.List;

/**
 * 省市区下拉框：显示地名
 */
public class SpinnerAdapter extends ArrayAdapter<City> {

	public SpinnerAdapter(Context context, List<City> list) {
		super(context, android.R.layout.simple_spinner_item, list);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	/** 换成新的数据 */
	public void setDataSource(List<City> list) {
		// Auto-notify is turned off so clear and addAll do not each refresh the view; call
		// notifyDataSetChanged afterwards to show the new list.
		setNotifyOnChange(false);
		clear();
		addAll(list);
	}
}
