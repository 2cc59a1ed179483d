// Stand-in for the Lottie library's composition: the animation's size ("w", "h") read from its JSON.
package com.alipay.android.phone.lottie;

import android.graphics.Rect;

public class LottieComposition {
    private final Rect bounds;

    public LottieComposition(int width, int height) {
        bounds = new Rect(0, 0, width, height);
    }

    public Rect getBounds() {
        return bounds;
    }
}
