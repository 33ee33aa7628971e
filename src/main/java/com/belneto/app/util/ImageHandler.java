/*
 * Shows a loaded bitmap on its Looper's thread only if the ImageView's tag still equals the loaded
 * URL, so a view reused for another URL keeps no stale image.
 */
package com.belneto.app.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageHandler extends Handler {
    final ImageLoader loader;

    ImageHandler(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        ImageLoader.LoadedImage loadedImage = (ImageLoader.LoadedImage) msg.obj;
        ImageView imageView = loadedImage.imageView;
        Bitmap bitmap = loadedImage.bitmap;
        String url = loadedImage.url;

        if (imageView.getTag().toString().equals(url)) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
