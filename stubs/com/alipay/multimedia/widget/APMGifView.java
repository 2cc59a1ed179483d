// Stand-in for the multimedia GIF view: shows the GIF's first frame (no animation is played).
package com.alipay.multimedia.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class APMGifView extends ImageView {
    public APMGifView(Context context) {
        super(context);
    }

    public void init(String path) {
        setImageBitmap(BitmapFactory.decodeFile(path));
    }

    public void startAnimation() {
    }
}
