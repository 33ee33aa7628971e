package com.belneto.app.util;

import android.annotation.SuppressLint;
import android.os.Looper;

class LoaderThread extends Thread {
    final ImageLoader loader;

    LoaderThread(ImageLoader loader) {
        this.loader = loader;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void run() {
        // Sets up this thread's message queue before a handler is created on it, so the handler
        // below is bound to this thread.
        Looper.prepare();
        loader.threadHandler = new LoaderHandler(this);
        // Released only after threadHandler is assigned, so a thread waiting on handlerSemaphore
        // never sees it as null.
        loader.handlerSemaphore.release();
        Looper.loop();
    }
}
