/*
 * Contract for objects that can return a Bitmap through getBitmap.
 */
package com.talvolio.android.util.ImageViewTouch;

import android.graphics.Bitmap;

public interface IBitmapDrawable {

    public Bitmap getBitmap();
}
