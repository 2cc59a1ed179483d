/*
 * Static setters that forward title-bar settings to the TitleViewSpecProvider singleton: the icon
 * spec, the light and dark style specs, and the calculator callback that chooses between light and
 * dark. Each method only passes its argument on, and the private constructor keeps the class from
 * being instantiated, so it serves purely as a facade over that provider.
 */
package com.mpaas.mriver.api.ui;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.base.view.TitleViewSpecProvider;
import com.mpaas.mriver.base.view.spec.TitleViewIconSpec;
import com.mpaas.mriver.base.view.spec.TitleViewStyleSpec;

/**
 * 和小程序容器UI相关的接口
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public final class MriverUI {

    private MriverUI(){
    }

    /**
     * 设置容器标题栏中icon的规格
     * @param iconSpec icon规格
     */
    public static void setTitleViewIconSpec(TitleViewIconSpec iconSpec){
        TitleViewSpecProvider.getInstance().setIconSpec(iconSpec);
    }

    /**
     * 设置容器标题栏中浅色的style的规格
     * @param lightSpec 规格
     */
    public static void setLightStyleSpec(TitleViewStyleSpec lightSpec){
        TitleViewSpecProvider.getInstance().setLightStyleSpec(lightSpec);
    }

    /**
     * 设置容器标题栏中深色的style的规格
     * @param darkSpec 规格
     */
    public static void setDarkStyleSpec(TitleViewStyleSpec darkSpec){
        TitleViewSpecProvider.getInstance().setDarkStyleSpec(darkSpec);
    }

    /**
     * 计算浅色深色的回调设置
     * @param calculator 回调
     */
    public static void setStyleCalculator(TitleViewSpecProvider.TitleViewStyleCalculator calculator){
        // The calculator is a nested type of TitleViewSpecProvider and is stored on the same
        // singleton as the specs above.
        TitleViewSpecProvider.getInstance().setStyleCalculator(calculator);
    }
}
