/*
 * Base of popup layers that cover the activity with a translucent dark backdrop and show one ad.
 * The constructor builds the content view from the ad. A subclass lays that view out with the
 * close button and then calls loadRes. Once the content has loaded, its size is stored and the
 * subclass's show decides whether the layer appears; a SHOW behavior is reported only when show
 * succeeds. Click helpers wire views to close or jump, and each also removes the layer and tells
 * the event handler if one is set.
 */
package com.mpaas.cdp.ui.layer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.impl.AdHelper;
import com.mpaas.cdp.impl.AdSpaceBehaviorManager;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.layer.substance.ILayoutContent;
import com.mpaas.cdp.ui.layer.substance.ILayoutContentLoadCallback;
import com.mpaas.cdp.util.AccessibilityUtil;

/**
 * 弹出浮层：内容（图片、GIF 或 Lottie）与关闭按钮，内容加载完成后展示
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public abstract class AbstractLayer extends RelativeLayout {

    public enum ResType {
        IMAGE, LOTTIE
    }

    public static class ContentSize {
        public int width;
        public int height;
    }

    protected final Activity ctx;
    protected final SpaceInfo spaceInfo;
    protected final SpaceObjectInfo spaceObjectInfo;
    protected final ImageView closeBtn;
    protected final View contentView;
    /**
     * Empty until the loadRes callback replaces it with the size the content actually loaded at.
     */
    protected ContentSize contentRealSize = new ContentSize();
    private final ILayoutContent content;
    private CdpAdvertisementService.IAdEventHandler eventHandler;

    public AbstractLayer(Activity ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo) {
        super(ctx);
        this.ctx = ctx;
        this.spaceInfo = spaceInfo;
        this.spaceObjectInfo = spaceObjectInfo;
        // An alpha of 0x99 gives roughly 60% opaque black, and being clickable keeps taps from
        // reaching the page beneath.
        setBackgroundColor(0x99000000);
        setClickable(true);
        closeBtn = new ImageView(ctx);
        content = AdHelper.createContent(spaceObjectInfo);
        contentView = content.createView(ctx, spaceInfo, spaceObjectInfo);
    }

    public void setEventHandler(CdpAdvertisementService.IAdEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /** 内容加载完成后展示，展示成功记录一次曝光 */
    protected void loadRes(int maxWidth, int maxHeight) {
        AdHelper.loadContent(content, contentView, spaceObjectInfo, maxWidth, maxHeight, new ILayoutContentLoadCallback() {
            @Override
            public void onSuccess(ContentSize size) {
                // Stored before show runs, so the subclass can size its layout from the real
                // content size.
                contentRealSize = size;
                if (show()) {
                    AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback(AdSpaceBehaviorManager.SHOW,
                            spaceInfo.spaceCode, spaceObjectInfo.objectId);
                }
            }
        });
    }

    abstract boolean show();

    /** 从页面移除 */
    public void close() {
        // Does nothing when the layer is not attached, so a repeated close has no effect.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    protected void setClickClose(View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close is reported before the layer is removed and before the handler hears
                // of it.
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback(AdSpaceBehaviorManager.CLOSE,
                        spaceInfo.spaceCode, spaceObjectInfo.objectId);
                close();
                if (eventHandler != null) {
                    eventHandler.onClosed(spaceInfo);
                }
            }
        });
    }

    protected void setClickJump(View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump happens first, then the layer is removed and the handler told; unlike
                // the close path, no CLOSE behavior is reported.
                AdHelper.jump(spaceInfo, spaceObjectInfo);
                close();
                if (eventHandler != null) {
                    eventHandler.onJump(spaceInfo);
                }
            }
        });
    }

    protected void setAccessibility() {
        AccessibilityUtil.setDefaultContentDesc(contentView);
        AccessibilityUtil.setContentDesc(closeBtn, "关闭");
    }
}
