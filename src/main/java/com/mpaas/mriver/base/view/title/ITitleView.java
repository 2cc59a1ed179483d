package com.mpaas.mriver.base.view.title;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.base.view.ITitleEventDispatcher;
import com.mpaas.mriver.base.view.TitleBarTheme;

/**
 * 顶部栏抽象接口。
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public interface ITitleView {

    /**
     * 获取UI控件
     */
    View getContentView();

    /**
     * 获取顶部栏和内容之间的分隔线控件
     */
    View getDivider();

    /**
     * 设置标题栏事件分发器
     */
    void setTitleEventDispatcher(ITitleEventDispatcher eventDispatcher);


    /**
     * 显示隐藏返回按钮
     */
    void showBackButton(boolean show);

    /**
     * 显示隐藏首页按钮
     */
    void showHomeButton(boolean show);

    /**
     * 设置标题栏的标题
     */
    void setTitle(String title);

    /**
     * 设置标题栏的背景颜色
     */
    void setBackgroundColor(int color);

    /**
     * 设置标题的图片（图片标题）
     */
    void setTitleImage(Bitmap bitmap, String imageUrl);

    /**
     * 设置状态栏的颜色
     */
    void setStatusBarColor(int statusBarColor);

    /**
     * 设置透明度
     */
    void setAlpha(int alpha, boolean selfBgLayer);

    /**
     * 显示标题栏更多（转发、分享等）按钮
     */
    void showOptionMenu(boolean show);

    /**
     * 设置分享按钮图标
     */
    void setOptionMenu(Bitmap image);

    /**
     * 设置是否穿透，把事件分发到H5层去处理
     */
    void setTitlePenetrate(boolean penetrate);

    /**
     * 顶栏需在各页面间的切换
     * @param page 当前使用的Page
     */
    void setPage(Page page);

    /**
     * 渲染自定义的顶部栏颜色
     */
    void applyTheme(TitleBarTheme titleBarTheme);

    /**
     * 加入CapsuleButtonGroup
     */
    void addCapsuleButtonGroup(View capsuleButtonGroup);

    /**
     * 显示标题栏的加载loading
     */
    void showTitleLoading(boolean isShow);

    /**
     * 释放资源
     */
    void onRelease();

}
