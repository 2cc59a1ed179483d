/*
 * Declares the image operations an implementation must supply: clearing a cache by level, loading
 * a source into a view with placeholder, fallback and result callback, and returning a local
 * Drawable directly. Only signatures live here, so each implementation sets the meaning of the
 * sync, background and cache flags.
 */
package com.alipay.birdnest.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.app.template.FBResourceClient;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-templatemanager")
public abstract interface ImageLoader
{
  public abstract void clearCache(int level);

  public abstract void loadImage(BirdNestEngine engine, View view, String src, String type, int[] size, boolean sync, String placeholder, String fallback, int index, boolean background, ILayoutListener layoutListener, FBResourceClient resourceClient, BirdNestEngine.ResourceProvider.Callback callback, Bundle extras);

  public abstract Drawable loadLocalDrawable(BirdNestEngine.ResourceProvider resourceProvider, Context context, String path, String type, int[] size, boolean sync, View view, boolean background, boolean cache);

  /**
   * Gives a loader a way to request a new layout, sized by width and height.
   */
  @MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-templatemanager")
  public static abstract interface ILayoutListener
  {
    public abstract void requestLayout(int width, int height);
  }
}
