/*
 * Handles the set-password reply. Success parses the returned data into a Person, brings it
 * online, and finishes every registered activity except the one registered as MainTabAct's simple
 * name; an error is toasted. The fragment's dialog is closed in all cases.
 */
package com.belneto.app.view;

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.ActivityRegistry;
import com.belneto.app.MainThreadToast;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.Person;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.ui.MainTabAct;
import com.belneto.app.util.JsonUtils;

class SetPasswordCallback extends ApiCallback<String> {
	final SetPasswordFragment fragment;

	SetPasswordCallback(SetPasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(HttpResponse response) {
		if (response.status.succeed) {
			Person person = JsonUtils.jsonToObject(response.data, Person.class);
			person.doOnline();
			ActivityRegistry.getInstance().finishAllExcept(
					MainTabAct.class.getSimpleName());
		} else {
			MainThreadToast.showToastText(response.status.errorDesc);
		}
		fragment.closeDialog();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// A network failure only closes the dialog and shows no message.
		fragment.closeDialog();
	}
}
