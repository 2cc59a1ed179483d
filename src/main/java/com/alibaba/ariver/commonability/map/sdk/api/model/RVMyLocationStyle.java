/*
 * Wraps the SDK's my-location display style and exposes the location-type constants of whichever
 * map SDK the context selects. Instance setters forward to an IMyLocationStyle made by the factory
 * that MapSDKManager returns for the context, and do nothing if none was made. Unlike the option
 * builders, these setters return void, so they cannot be chained. Each static LOCATION_TYPE_*
 * method looks up the factory again and reads its constant from the factory's static style object.
 * It falls back to a fixed number from 0 to 7 when there is no factory or style, so the value
 * given to myLocationType can follow the active SDK's numbering.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown",Product = ":com-alibaba-ariver-commonability",Level = "product")
public class RVMyLocationStyle extends RVMapSDKNode<IMyLocationStyle> {
    private static final String TAG = "RVMyLocationStyle";

    /**
     * @param context sdkcontext
     */
    public RVMyLocationStyle(MapSDKContext context) {
        // With a null context only a warning is logged and mSDKNode is left as the base
        // constructor set it.
        super(context);
        if (context == null) {
            RVLogger.w(TAG, "sdk context is null for default");
        } else {
            IMapSDKFactory mapSDKFactory = MapSDKManager.INSTANCE.getFactoryByContext(context);
            if (mapSDKFactory != null) {
                // A style is created only when a factory matches this context; otherwise the node
                // is null and every setter below is a no-op.
                this.mSDKNode = mapSDKFactory.newMyLocationStyle();
            } else {
                this.mSDKNode = null;
            }
        }
    }

    /**
     * <p>设置自定义的定位小蓝点图标
     *
     * @param myLocationIcon 定位小蓝点图标
     */
    public void myLocationIcon(RVBitmapDescriptor myLocationIcon) {
        // A null icon is ignored and the current icon is kept.
        if (mSDKNode != null && myLocationIcon != null) {
            mSDKNode.myLocationIcon(myLocationIcon.getSDKNode());
        }
    }

    /**
     * <p>设置定位小蓝点精度圈边框的颜色
     *
     * @param color 精度圈边框的颜色
     */
    public void strokeColor(int color) {
        if (mSDKNode != null) {
            // The color int is forwarded as is; as with the other color setters here, no
            // conversion happens in this class.
            mSDKNode.strokeColor(color);
        }
    }

    /**
     * <p>设置定位小蓝点精度圈边框的宽度
     *
     * @param width 精度圈边框的宽度
     */
    public void strokeWidth(float width) {
        if (mSDKNode != null) {
            mSDKNode.strokeWidth(width);
        }
    }

    /**
     * <p>设置定位小蓝点精度圈填充的颜色
     *
     * @param color 精度圈填充的颜色
     */
    public void radiusFillColor(int color) {
        if (mSDKNode != null) {
            mSDKNode.radiusFillColor(color);
        }
    }

    /**
     * <p>设置定位类型
     *
     * @param type 定位类型
     */
    public void myLocationType(int type) {
        if (mSDKNode != null) {
            // The type is forwarded without validation. Values from the static LOCATION_TYPE_*
            // methods below match the active SDK when a factory is present.
            mSDKNode.myLocationType(type);
        }
    }

    // 以下各方法取当前地图SDK的定位类型常量，取不到时返回默认值
    public static int LOCATION_TYPE_SHOW(MapSDKContext context) {
        // Nothing is cached: every call repeats the factory lookup and reads the constant from
        // staticMyLocationStyle, so the result follows the SDK chosen for this context.
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        if (factory != null) {
            IMyLocationStyle myLocationStyle = factory.staticMyLocationStyle();
            if (null != myLocationStyle) {
                return myLocationStyle.LOCATION_TYPE_SHOW();
            }
        }
        // The fallback when there is no factory or static style; LOCATION_TYPE_SHOW gives 0.
        return 0;
    }


    public static int LOCATION_TYPE_LOCATE(MapSDKContext context) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        if (factory != null) {
            IMyLocationStyle myLocationStyle = factory.staticMyLocationStyle();
            if (null != myLocationStyle) {
                return myLocationStyle.LOCATION_TYPE_LOCATE();
            }
        }
        // Fallback 1, the next in the 0-to-7 sequence these methods use when no SDK style is
        // available.
        return 1;
    }

    public static int LOCATION_TYPE_FOLLOW(MapSDKContext context) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        if (factory != null) {
            IMyLocationStyle myLocationStyle = factory.staticMyLocationStyle();
            if (null != myLocationStyle) {
                return myLocationStyle.LOCATION_TYPE_FOLLOW();
            }
        }
        // Fallback 2 for follow mode when no SDK style is available.
        return 2;
    }

    public static int LOCATION_TYPE_MAP_ROTATE(MapSDKContext context) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        if (factory != null) {
            IMyLocationStyle myLocationStyle = factory.staticMyLocationStyle();
            if (null != myLocationStyle) {
                return myLocationStyle.LOCATION_TYPE_MAP_ROTATE();
            }
        }
        // Fallback 3 when no SDK style is available.
        return 3;
    }

    public static int LOCATION_TYPE_LOCATION_ROTATE(MapSDKContext context) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        if (factory != null) {
            IMyLocationStyle myLocationStyle = factory.staticMyLocationStyle();
            if (null != myLocationStyle) {
                return myLocationStyle.LOCATION_TYPE_LOCATION_ROTATE();
            }
        }
        // Fallback 4 when no SDK style is available.
        return 4;
    }

    public static int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER(MapSDKContext context) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        if (factory != null) {
            IMyLocationStyle myLocationStyle = factory.staticMyLocationStyle();
            if (null != myLocationStyle) {
                return myLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER();
            }
        }
        // Fallback 5 when no SDK style is available.
        return 5;
    }

    public static int LOCATION_TYPE_FOLLOW_NO_CENTER(MapSDKContext context) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        if (factory != null) {
            IMyLocationStyle myLocationStyle = factory.staticMyLocationStyle();
            if (null != myLocationStyle) {
                return myLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER();
            }
        }
        // Fallback 6 when no SDK style is available.
        return 6;
    }

    public static int LOCATION_TYPE_MAP_ROTATE_NO_CENTER(MapSDKContext context) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        if (factory != null) {
            IMyLocationStyle myLocationStyle = factory.staticMyLocationStyle();
            if (null != myLocationStyle) {
                return myLocationStyle.LOCATION_TYPE_MAP_ROTATE_NO_CENTER();
            }
        }
        // Fallback 7, the last. These fixed fallbacks match the SDK's own constants only if that
        // SDK numbers its types the same way.
        return 7;
    }

}
