/*
 * Abstract FrameLayout base for an overlay view that keeps one of five byte state codes in
 * currentState, which starts at STATE_CLOSE and changes only through setState. Each constructor
 * calls the subclass's init() after the FrameLayout constructor returns. At that point
 * currentState is already set, but the subclass's own field initializers have not yet run.
 */
package com.alipay.birdnest.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-templatemanager")
public abstract class FBOverView extends FrameLayout
{
  public static final byte STATE_CLOSE = 0;
  public static final byte STATE_FINISH = 4;
  public static final byte STATE_LOAD = 3;
  public static final byte STATE_OPEN = 1;
  public static final byte STATE_OVER = 2;
  protected byte currentState = STATE_CLOSE;

  public FBOverView(Context context)
  {
    super(context);
    init();
  }

  public FBOverView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  public FBOverView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init();
  }

  public abstract int getOverViewHeight();

  public byte getState()
  {
    return this.currentState;
  }

  /**
   * The four shadow and logo getters return null unless a subclass overrides them, so callers must
   * handle null.
   */
  public View getLoadingShadowView()
  {
    return null;
  }

  public ImageView getLoadingLogo()
  {
    return null;
  }

  public View getNormalShadowView()
  {
    return null;
  }

  public ImageView getNormalLogo()
  {
    return null;
  }

  public abstract void init();

  public abstract void onFinish();

  public abstract void onLoad();

  public abstract void onOpen();

  public abstract void onOver();

  public void onPullto(double pos, byte pullRefreshState)
  {
  }

  public void setState(byte state)
  {
    this.currentState = state;
  }
}
