/*
 * Implements ILoader on Glide. Each loading method turns its source (URL, resource id, asset or
 * local file) into a Glide request and passes it to load. load applies the placeholder and error
 * images from Options and picks the shape from round: 0 draws the image unchanged, 1000 goes
 * through GlideCircleTransform, and any other value goes to GlideRoundTransform. The two clearing
 * methods act on the app-wide Glide instance.
 */
package com.zenvabex.asiangameshz.api.utils.Imageloader;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideLoader implements ILoader {
    @Override
    public void init(Context context) {
    }

    @Override
    public void loadNet(ImageView target, String url, Options options) {
        load(getRequestManager(target.getContext()).load(url), target, options, 0);
    }

    @Override
    public void loadNet(ImageView target, String url, Options options, int round) {
        load(getRequestManager(target.getContext()).load(url), target, options, round);
    }

    @Override
    public void loadResource(ImageView target, int resId, Options options) {
        load(getRequestManager(target.getContext()).load(resId), target, options, 0);

    }

    @Override
    public void loadResource(ImageView target, int resId, Options options, int round) {
        load(getRequestManager(target.getContext()).load(resId), target, options, round);
    }

    @Override
    public void loadAssets(ImageView target, String assetName, Options options) {
        load(getRequestManager(target.getContext()).load("file:///android_asset/" + assetName), target, options, 0);

    }

    @Override
    public void loadLocal(ImageView target, String url, Options options) {
        load(getRequestManager(target.getContext()).load("file://" + url), target, options, 0);
    }

    @Override
    public void loadLocal(ImageView target, String url, Options options, int round) {
        load(getRequestManager(target.getContext()).load("file://" + url), target, options, round);
    }


    @Override
    public void clearMemoryCache(Context context) {
        Glide.get(context).clearMemory();

    }

    @Override
    public void clearDiskCache(Context context) {
        // Glide requires this call to run off the main thread and throws if it runs on it.
        Glide.get(context).clearDiskCache();
    }

    private RequestManager getRequestManager(Context context) {

        // An Activity context ties the request to that activity's lifecycle. Any other context
        // falls back to Glide.with(Context).
        return context instanceof Activity ? Glide.with((Activity) context) : Glide.with(context);
    }

    private void load(DrawableTypeRequest request, ImageView target, Options options, int round) {
        // A null Options is replaced by the defaults. A value of -1 in either resource id means no
        // placeholder or no error image is set.
        if (null == options) {
            options = Options.defaultOptions();
        }
        if (options.loadingResId != -1) {
            request.placeholder(options.loadingResId);

        }
        if (options.loadErrorResId != -1) {
            request.error(options.loadErrorResId);

        }
        if (round == 0) {
            // RESULT stores the final, transformed image on disk, and dontAnimate shows it without
            // the fade-in.
            request.diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate().into(target);
        } else if (round == 1000) {
            // 1000 表示圆形图片
            request.transform(new GlideCircleTransform(target.getContext())).diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate().into(target);
        } else {
            request.transform(new GlideRoundTransform(target.getContext(), round)).diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate().into(target);
        }

    }


}
