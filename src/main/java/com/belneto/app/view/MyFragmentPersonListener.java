/*
 * Passes Person change events to the fragment: each onChange hands the updated Person, together
 * with the fragment, to the static MyFragment.refreshUi.
 */
package com.belneto.app.view;

import com.belneto.app.entity.Person;

class MyFragmentPersonListener implements Person.PersonChangeListener {
	final MyFragment fragment;

	MyFragmentPersonListener(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChange(Person person) {
		MyFragment.refreshUi(fragment, person);
	}

}
