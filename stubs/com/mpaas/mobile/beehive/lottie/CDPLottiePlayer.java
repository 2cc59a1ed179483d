// Stand-in for beehive's Lottie player: reads the animation's JSON (an http(s) URL or a file) for its size and
// shows a plain placeholder of the animation's size while "playing"; no frames are rendered.
package com.mpaas.mobile.beehive.lottie;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.lottie.LottieComposition;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class CDPLottiePlayer extends View {
    public interface LottieInitCallback {
        void onSuccess(boolean bLoadSuc, LottieComposition lottieComposition);

        void onFail(int iErrorCode, String msg);
    }

    private final String lottieUrl;
    private LottieComposition composition;
    private boolean playing;

    public CDPLottiePlayer(Context context, String lottieUrl, String placeholder, String defaultRes, boolean optimize) {
        super(context);
        this.lottieUrl = lottieUrl;
        setBackgroundColor(Color.rgb(255, 193, 7));
    }

    public void initLottieAnimationAsync(LottieInitCallback callback) {
        try {
            byte[] data;
            if (lottieUrl.startsWith("http://") || lottieUrl.startsWith("https://")) {
                try (InputStream in = new URL(lottieUrl).openStream()) {
                    data = in.readAllBytes();
                }
            } else {
                data = java.nio.file.Files.readAllBytes(new java.io.File(lottieUrl).toPath());
            }
            JSONObject json = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
            composition = new LottieComposition(json.getIntValue("w"), json.getIntValue("h"));
            callback.onSuccess(true, composition);
        } catch (Exception e) {
            callback.onFail(1, String.valueOf(e));
        }
    }

    /** Sized like the animation: its width where free, its height to the same scale. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (composition == null || composition.getBounds().width() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = resolveSize(composition.getBounds().width(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(composition.getBounds().height() * width / composition.getBounds().width(), heightMeasureSpec));
    }

    public LottieComposition getComposition() {
        return composition;
    }

    public void play() {
        playing = true;
    }

    public boolean isPlaying() {
        return playing;
    }
}
