/*
 * Exposes the 3D SDK's global map initialization and settings through the platform-neutral
 * interface. Settings the SDK supports directly go to static MapsInitializer methods. Cache-update
 * control and the exception logger go through the limited-map factory, and the world vector map
 * goes through the MapBox factory; both factories are looked up in MapSDKProxyPool on each call.
 * The wrapper holds no SDK node and serves only as the handle passed to those invokers.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.content.Context;
import android.os.RemoteException;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapsInitializerInvoker;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxMapsInitializerInvoker;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.MapsInitializer;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MapsInitializerImpl extends AMap3DSDKNode<MapsInitializer> implements IMapsInitializer<MapsInitializer> {
    private static final String TAG = "MapsInitializerImpl";

    public MapsInitializerImpl() {
        // There is no instance to wrap because every SDK call in this class is static, so the node
        // stays null.
        super(null);
    }

    @Override
    public void initialize(Context context) {
        try {
            // Keeps the checked RemoteException catch valid whether or not the SDK declares it
            if (false) {
                throw (RemoteException) null;
            }
            // A RemoteException from the SDK is logged under TAG and swallowed, so the caller is
            // not told that initialization failed.
            MapsInitializer.initialize(context);
        } catch (RemoteException e) {
            RVLogger.e(TAG, e);
        }
    }

    @Override
    public void loadWorldGridMap(boolean enable) {
        MapsInitializer.loadWorldGridMap(enable);
    }

    @Override
    public void disableCachedMapDataUpdate(boolean disable) {
        // When either the factory or its invoker is missing, the setting is silently skipped.
        // Anything the invoker throws is logged and swallowed, so a failure there does not
        // propagate to the caller.
        ILimitedMapSDKFactory factory = MapSDKProxyPool.INSTANCE.limitedMapSDKFactory.get();
        if (factory != null) {
            ILimitedMapsInitializerInvoker limitedMapsInitializerInvoker = factory.getMapsInitializerInvoker();
            if (limitedMapsInitializerInvoker != null) {
                try {
                    limitedMapsInitializerInvoker.disableCachedMapDataUpdate(this, disable);
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        }
    }

    @Override
    public void setExceptionLogger(IMapsInitializer.IExceptionLogger exceptionLogger) {
        // Uses the same lookup and error handling as disableCachedMapDataUpdate. The logger is
        // installed only when the limited-map invoker exists.
        ILimitedMapSDKFactory factory = MapSDKProxyPool.INSTANCE.limitedMapSDKFactory.get();
        if (factory != null) {
            ILimitedMapsInitializerInvoker limitedMapsInitializerInvoker = factory.getMapsInitializerInvoker();
            if (limitedMapsInitializerInvoker != null) {
                try {
                    limitedMapsInitializerInvoker.setExceptionLogger(this, exceptionLogger);
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        }
    }

    @Override
    public void setDownloadCoordinateConvertLibrary(boolean enable) {
        // Forwarded directly to the static SDK setting, with no guard and no catch.
        MapsInitializer.setDownloadCoordinateConvertLibrary(enable);
    }

    @Override
    public String getVersion() {
        return MapsInitializer.getVersion();
    }

    @Override
    public void loadWorldVectorMap(boolean enable) {
        // The factory is fetched from the pool on each call rather than stored. A missing factory
        // or invoker makes this a no-op, and thrown errors are logged.
        IMapBoxSDKFactory iMapBoxSDKFactory = MapSDKProxyPool.INSTANCE.mapBoxSDKFactory.get();
        if (iMapBoxSDKFactory != null) {
            IMapBoxMapsInitializerInvoker mapsInitializerInvoker = iMapBoxSDKFactory.getMapsInitializerInvoker();
            if (mapsInitializerInvoker != null) {
                try {
                    mapsInitializerInvoker.loadWorldVectorMap(this, enable);
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        }
    }
}
