package com.belneto.app.util;

import android.os.Handler;
import android.os.Message;

class LoaderHandler extends Handler {
    final LoaderThread thread;

    LoaderHandler(LoaderThread thread) {
        this.thread = thread;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each message starts one task from nextTask on the executor; the message content is
        // ignored.
        thread.loader.executor.execute(thread.loader.nextTask());
        try {
            // Blocks this handler's thread until a task releases the semaphore, so new tasks start
            // no faster than permits come back.
            thread.loader.semaphore.acquire();
        } catch (InterruptedException e) {
        }
    }
}
