package com.belneto.app.service;

import android.os.Handler;
import android.os.Message;

class ProtectHandler extends Handler {

	final ProtectService service;

	ProtectHandler(ProtectService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		// A thread can be started only once, so a thread that has already run is replaced by a
		// new one before it is started again.
		if (service.thread != null && !service.thread.isAlive()) {
			service.thread = new Thread(service);
			service.thread.start();
		} else {
			// Retries every second while the thread is still alive or missing.
			service.handler.sendEmptyMessageDelayed(0, 1000l);
		}
	}
}
