/*
 * Holds one Bitmap reference inside a Binder, fixed at construction; getBitmap returns that same
 * object.
 */
package com.zenrevex.jczq;

import android.graphics.Bitmap;
import android.os.Binder;

/**
 * 在编辑页面和 BleIntoStart 之间传递标签位图
 */
public class BitmapBinder extends Binder {

    private final Bitmap bitmap;

    public BitmapBinder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
