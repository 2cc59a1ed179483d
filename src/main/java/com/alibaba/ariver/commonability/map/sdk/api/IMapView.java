/*
 * A map view of one SDK that the host passes its lifecycle calls to. getMap gives the IAMap to
 * work on, which RVAMap wraps, and getMapView gives the Android View itself.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A map view of the SDK with its lifecycle.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IMapView<T> extends IMapSDKNode<T> {
    IAMap getMap();

    void onCreate(Bundle bundle);

    void onResume();

    void onPause();

    void onSaveInstanceState(Bundle bundle);

    void onDestroy();

    int getChildCount();

    View getChildAt(int index);

    void addView(View child, ViewGroup.LayoutParams params);

    void removeView(View view);

    View getMapView();

    void loadWorldVectorMap(boolean enable);
}
