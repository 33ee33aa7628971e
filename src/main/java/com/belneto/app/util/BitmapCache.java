/*
 * Memory cache of bitmaps keyed by string whose limit counts bytes rather than entries, since
 * sizeOf charges each bitmap its row bytes times its height.
 */
package com.belneto.app.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapCache extends LruCache<String, Bitmap> {
    final ImageLoader loader;

    BitmapCache(ImageLoader loader, int capacity) {
        super(capacity);
        this.loader = loader;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSize(key, value);
    }

    protected int bitmapSize(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }
}
