/*
 * Builds tile overlay options through a fluent chain, forwarding each call to an SDK options
 * object made by the factory that matches the given map context. When the context is null or no
 * factory is found, mSDKNode stays unset by this class. Each setter then does nothing but still
 * returns this, so a chain never breaks. Tile providers are routed by their runtime type to the
 * typed overload that hands them to the SDK object.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Description: 自定义tile图层参数
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVTileOverlayOptions extends RVMapSDKNode<ITileOverlayOptions> {
    private static final String TAG = "RVTileOverlayOptions";

    /*
     * constructor
     * @param context
     */
    public RVTileOverlayOptions(MapSDKContext context) {
        // mSDKNode is assigned by this constructor only when the context is non-null.
        super(context);
        if (context == null) {
            RVLogger.w(TAG, "sdk context is null for default");
        } else {
            IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
            // A missing factory leaves the options without an SDK object instead of throwing, and
            // every setter below then does nothing.
            mSDKNode = (factory != null) ? factory.newTileOverlayOptions() : null;
        }
    }

    /**
     * 是否开启diskCache
     * @param diskCacheEnabled
     * @return
     */
    public RVTileOverlayOptions diskCacheEnabled(boolean diskCacheEnabled) {
        if (mSDKNode != null) {
            mSDKNode.diskCacheEnabled(diskCacheEnabled);
        }
        return this;
    }

    /**
     * disk cache dir
     * @param diskCacheDir
     * @return
     */
    public RVTileOverlayOptions diskCacheDir(String diskCacheDir) {
        if (mSDKNode != null) {
            mSDKNode.diskCacheDir(diskCacheDir);
        }
        return this;
    }

    /**
     * disk cache size
     * @param size KB
     * @return
     */
    public RVTileOverlayOptions diskCacheSize(int size) {
        // The size goes to the SDK unchanged, in kilobytes. For example, 51200 asks for a 50 MB
        // disk cache.
        if (mSDKNode != null) {
            mSDKNode.diskCacheSize(size);
        }
        return this;
    }

    /**
     * 是否开启内存缓存
     * @param memCacheEnable
     * @return
     */
    public RVTileOverlayOptions memoryCacheEnabled(boolean memCacheEnable) {
        if (mSDKNode != null) {
            mSDKNode.memoryCacheEnabled(memCacheEnable);
        }
        return this;
    }

    /**
     * mem cache size
     * @param size KB
     * @return
     */
    public RVTileOverlayOptions memCacheSize(int size) {
        // The value is also in kilobytes and is not range-checked here. Zero or negative values
        // reach the SDK as given.
        if (mSDKNode != null) {
            mSDKNode.memCacheSize(size);
        }
        return this;
    }

    /**
     * 设置zIndex
     * @param zIndex
     * @return
     */
    public RVTileOverlayOptions zIndex(float zIndex) {
        if (mSDKNode != null) {
            mSDKNode.zIndex(zIndex);
        }
        return this;
    }

    /**
     * tileProvider
     * @param provider
     * @return
     */
    public RVTileOverlayOptions tileProvider(RVTileProvider provider) {
        // A null provider clears the binary-provider slot. Non-null providers are checked as
        // binary first, then URL. Any other subtype is only logged and leaves the SDK object
        // unchanged.
        if (mSDKNode != null) {
            if (provider == null) {
                // The cast picks which SDK overload receives null, because a bare null would be
                // ambiguous between the two provider interfaces.
                mSDKNode.tileProvider((ITileOverlayOptions.IBinaryTileProvider)null);
            } else if (provider instanceof RVBinaryTileProvider) {
                // The cast makes the compiler choose the typed overload. Without it, this call
                // would resolve back to this same method and recurse without end.
                tileProvider((RVBinaryTileProvider)provider);
            } else if (provider instanceof RVUrlTileProvider) {
                tileProvider((RVUrlTileProvider)provider);
            } else {
                RVLogger.w(TAG, "provider is not found " + provider.getClass());
            }
        }
        return this;
    }

    /**
     * url type tile provider
     * @param provider
     * @return
     */
    public RVTileOverlayOptions tileProvider(RVUrlTileProvider provider) {
        if (mSDKNode != null) {
            if (provider == null) {
                mSDKNode.tileProvider((ITileOverlayOptions.IUrlTileProvider)null);
            } else {
                // The provider object itself is handed over, because RVUrlTileProvider implements
                // the SDK's URL provider interface.
                mSDKNode.tileProvider(provider);
            }
        }
        return this;
    }

    /**
     * binary type tile provider
     * @param provider
     * @return
     */
    public RVTileOverlayOptions tileProvider(RVBinaryTileProvider provider) {
        if (mSDKNode != null) {
            if (provider == null) {
                mSDKNode.tileProvider((ITileOverlayOptions.IBinaryTileProvider)null);
            } else {
                mSDKNode.tileProvider(provider);
            }
        }
        return this;
    }
}
