/*
 * Worker job for one image: decodes the URL's bitmap sampled to the view's target size, stores it
 * in the loader's memory cache, and posts the view, URL and the bitmap read back from that cache
 * to the loader's uiHandler.
 */
package com.belneto.app.util;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

class ImageLoadTask implements Runnable {
    private final ImageView view;
    private final String url;
    final ImageLoader loader;

    ImageLoadTask(ImageLoader loader, ImageView view, String url) {
        this.loader = loader;
        this.view = view;
        this.url = url;
    }

    @Override
    public void run() {
        ImageLoader.ImageSize imageSize = loader.getTargetSize(view);
        int width = imageSize.width;
        int height = imageSize.height;

        Bitmap bitmap = loader.decodeSampledBitmap(url, width, height);
        loader.addBitmapToMemory(url, bitmap);
        ImageLoader.LoadedImage loadedImage = loader.new LoadedImage();
        loadedImage.bitmap = loader.getBitmapFromMemory(url);
        loadedImage.imageView = view;
        loadedImage.url = url;
        Message message = Message.obtain();
        message.obj = loadedImage;
        // The bitmap is set on the view through uiHandler, not on this worker thread.
        loader.uiHandler.sendMessage(message);
        // This release pairs with the acquire LoaderHandler makes after each execute, letting the
        // loader thread dispatch its next task.
        loader.threadPoolSemaphore.release();
    }
}
