/*
 * Cubic easing curves: each returns start plus end scaled by a cubic of time/duration, so end acts
 * as the total change and time equal to duration yields start + end.
 */
package com.talvolio.android.util.ImageViewTouch;

public class Cubic implements Easing {
    @Override
    public double easeOut(double time, double start, double end, double duration){
        return end * ((time = time / duration - 1) * time * time + 1) + start;
    }

    @Override
    public double easeIn(double time, double start, double end, double duration){
        return end * (time /= duration) * time * time + start;
    }

    @Override
    public double easeInOut(double time, double start, double end, double duration){
        // Time is counted in half-durations; time 1.5 gives end/2·((-0.5)³+2) = 0.9375·end above
        // start.
        if ((time /= duration / 2) < 1) {
            return end / 2 * time * time * time + start;
        } else {
            return end / 2 * ((time -= 2) * time * time + 2) + start;
        }
    }
}
