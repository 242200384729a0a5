/*
 * Contract for easing curves that map elapsed time, start, change and duration to an interpolated
 * value in three shapes.
 */
package com.talvolio.android.util.ImageViewTouch;

public interface Easing {
    public double easeOut(double time, double start, double end, double duration);
    public double easeIn(double time, double start, double end, double duration);
    public double easeInOut(double time, double start, double end, double duration);
}
