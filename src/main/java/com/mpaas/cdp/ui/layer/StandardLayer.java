/*
 * Builds and shows a pop-up layer that centers ad content in a RelativeLayout, with a close button
 * stacked above it. The constructor runs initView, which wires the views and starts loading the
 * resource. show later sizes the content from the loaded image's real size, refuses a duplicate
 * layer for the same space code, and attaches itself to the activity's content frame. calcHeight
 * writes into imgParam and closeContainerParam, which initView creates and attaches, so it must
 * run after initView.
 */
package com.mpaas.cdp.ui.layer;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.util.DisplayMetricsUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.impl.AdHelper;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.R;
import com.mpaas.cdp.util.AdLog;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class StandardLayer extends AbstractLayer {
    /**
     * Fixed id given to contentView so the close container can be placed with an ABOVE rule
     * relative to it.
     */
    private final int CONTENTVIEW_ID = 1000001;
    final int STANDARD_CLOSE_BTN_WIDTH = 27;
    final int STANDARD_CLOSE_LINE_HEIGHT = 24;

    public StandardLayer(Activity ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo) {
        super(ctx, spaceInfo, spaceObjectInfo);
        initView();
    }

    RelativeLayout.LayoutParams imgParam;
    RelativeLayout.LayoutParams closeContainerParam;

    private void initView() {

        closeBtn.setImageResource(R.drawable.mcdp_native_close_btn);
        LinearLayout.LayoutParams closeBtnParam = new LinearLayout.LayoutParams(
            DensityUtil.dip2px(ctx, STANDARD_CLOSE_BTN_WIDTH),
            DensityUtil.dip2px(ctx, STANDARD_CLOSE_BTN_WIDTH));
        // This margin keeps a gap between the close button and the top edge of the content beneath
        // it.
        closeBtnParam.bottomMargin = DensityUtil.dip2px(ctx, STANDARD_CLOSE_LINE_HEIGHT);
        closeBtnParam.gravity = Gravity.RIGHT;

        LinearLayout closeContainer = new LinearLayout(ctx);
        closeContainer.setOrientation(LinearLayout.VERTICAL);
        closeContainer.addView(closeBtn, closeBtnParam);

        //设置图片显示的区域
        contentView.setId(CONTENTVIEW_ID);
        imgParam = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(contentView, imgParam);

        //设置关闭按钮的区域
        closeContainerParam = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeContainerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // This places the close container directly above the centered content, and it works only
        // because contentView was given CONTENTVIEW_ID earlier.
        closeContainerParam.addRule(RelativeLayout.ABOVE, CONTENTVIEW_ID);
        addView(closeContainer, closeContainerParam);

        setClickClose(closeBtn);
        setClickJump(contentView);
        setAccessibility();
        loadRes(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    boolean show() {
        boolean showWithResult = false;

        // The do-while(false) lets each failed check break straight to the single return, which
        // leaves the result false.
        do {
            // 必须主activity
            if (!AdHelper.checkMainActivity(ctx, spaceInfo)) {
                break;
            }

            calcHeight();

            contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
                                           int oldTop, int oldRight, int oldBottom) {
                    Rect rect = new Rect();
                    contentView.getGlobalVisibleRect(rect);

                    AdLog.d("StandardLayer contentView rect:" + rect);

                    // 内容上方空间不足以放下关闭按钮时关闭浮层
                    int closeBtnLen = DensityUtil.dip2px(ctx, 28.0F) + DensityUtil.dip2px(ctx, 28.0F);
                    if (rect.top < closeBtnLen) {
                        AdLog.w("StandardLayer contentView.top invalid, close layer");
                        close();
                    }
                }
            });

            ViewGroup parentView = (ViewGroup) ctx.findViewById(android.R.id.content);

            // A view already tagged with this space code means the layer is showing, so no second
            // copy is added and false is returned.
            View tag = parentView.findViewWithTag(spaceInfo.spaceCode);
            if (tag != null) {
                break;
            }

            setTag(spaceInfo.spaceCode);

            parentView.addView(this);
            AdHelper.recordLastPopupAdInMainActivity(ctx, this);

            showWithResult = true;
        } while (false);

        return showWithResult;
    }

    private void calcHeight() {
        try {
            String screenPer = SpaceObjectInfo.bizExtInfo(spaceObjectInfo, "LAYER_SCREEN_PER", "1");
            double result = Double.parseDouble(screenPer);
            // Example: a 1080px-wide screen with LAYER_SCREEN_PER "0.8" gives width 864, and a
            // 600x800 image then gets height 864*800/600 = 1152. Without the key the ratio
            // defaults to 1, which is the full screen width.
            int width = (int) (DisplayMetricsUtil.getWidthPixels(ctx) * result);
            //计算按指定宽度等比缩放后图片的高度
            int height = (int) (width * 1.0 * contentRealSize.height / contentRealSize.width);
            imgParam.width = width;
            imgParam.height = height;
            closeContainerParam.width = width;
            if (width == 0) {
                imgParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                closeContainerParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            if (height == 0) {
                imgParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            AdLog.d("StandardLayer contentSize:" + width + " " + height);
        } catch (Exception e) {
            // A non-numeric ratio throws before any param is written, so the params keep the
            // WRAP_CONTENT sizes set in initView.
            AdLog.e("StandardLayer", e);
        }
    }
}
