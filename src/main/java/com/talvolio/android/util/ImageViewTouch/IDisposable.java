/*
 * Contract for objects that release their held resources through dispose.
 */
package com.talvolio.android.util.ImageViewTouch;

public interface IDisposable {

    public void dispose();
}
