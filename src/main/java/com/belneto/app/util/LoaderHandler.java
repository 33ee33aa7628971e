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
        // Each message starts one task from takeTask on the executor; the message content is
        // ignored.
        thread.loader.threadPool.execute(thread.loader.takeTask());
        try {
            // Blocks this handler's thread until a task releases the semaphore, so new tasks start
            // no faster than permits come back.
            thread.loader.threadPoolSemaphore.acquire();
        } catch (InterruptedException e) {
        }
    }
}
