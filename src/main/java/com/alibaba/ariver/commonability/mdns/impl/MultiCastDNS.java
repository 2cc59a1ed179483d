/*
 * Declares network service discovery operations (discover, stop, register, unregister, resolve)
 * over Android's NsdManager, plus three proxy listeners. Each proxy holds one caller-supplied
 * listener and logs every callback it receives under the CommonAbility#MultiCastDNS tag. It then
 * forwards the same arguments to that listener unchanged. The proxies keep no other state, so they
 * add logging without changing the results or the order of callbacks.
 */
package com.alibaba.ariver.commonability.mdns.impl;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface MultiCastDNS {

    void onCreate(Context context);

    /**
     * NsdManager identifies a running discovery by its listener object. The listener given to
     * stopServiceDiscovery must therefore be the same instance given to discoverServices; if a
     * DiscoveryListenerProxy was passed, that proxy is the instance to keep.
     */
    void discoverServices(String serviceType, NsdManager.DiscoveryListener listener);

    void stopServiceDiscovery(NsdManager.DiscoveryListener listener);

    /**
     * protocolType takes an NsdManager protocol constant such as PROTOCOL_DNS_SD. As with
     * discovery, unregisterService must receive the same listener instance that was used to
     * register.
     */
    void registerService(NsdServiceInfo serviceInfo, int protocolType, NsdManager.RegistrationListener listener);

    void unregisterService(NsdManager.RegistrationListener listener);

    /**
     * The result arrives through the given ResolveListener as either a resolved NsdServiceInfo
     * with host and port or a failure code.
     */
    void resolveService(NsdServiceInfo serviceInfo, NsdManager.ResolveListener listener);

    void onDestroy();

    /**
     * 监听回调：用于监听搜索服务的回调事件
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    final class DiscoveryListenerProxy implements NsdManager.DiscoveryListener {

        /**
         * This delegate is the proxy's only state and is never null-checked. A null delegate
         * throws NullPointerException on the first callback, after the log line has been written.
         */
        private NsdManager.DiscoveryListener delegate;

        public DiscoveryListenerProxy(NsdManager.DiscoveryListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public final void onStartDiscoveryFailed(String serviceType, int errorCode) {
            // The log is written before the delegate runs, so a trace exists even if the delegate
            // throws.
            RVLogger.d("CommonAbility#MultiCastDNS", "onStartDiscoveryFailed#serviceType: " + serviceType + "，errorCode" + errorCode);
            this.delegate.onStartDiscoveryFailed(serviceType, errorCode);
        }

        @Override
        public final void onStopDiscoveryFailed(String serviceType, int errorCode) {
            RVLogger.d("CommonAbility#MultiCastDNS", "onStopDiscoveryFailed#serviceType: " + serviceType + "，errorCode" + errorCode);
            this.delegate.onStopDiscoveryFailed(serviceType, errorCode);
        }

        @Override
        public final void onDiscoveryStarted(String serviceType) {
            RVLogger.d("CommonAbility#MultiCastDNS", "onDiscoveryStarted#serviceType: " + serviceType);
            this.delegate.onDiscoveryStarted(serviceType);
        }

        @Override
        public final void onDiscoveryStopped(String serviceType) {
            RVLogger.d("CommonAbility#MultiCastDNS", "onDiscoveryStopped#serviceType: " + serviceType);
            this.delegate.onDiscoveryStopped(serviceType);
        }

        @Override
        public final void onServiceFound(NsdServiceInfo serviceInfo) {
            // serviceInfo.toString() is called for the log line, so a null serviceInfo throws
            // before the delegate is reached.
            RVLogger.d("CommonAbility#MultiCastDNS", "onServiceFound#serviceInfo: " + serviceInfo.toString());
            this.delegate.onServiceFound(serviceInfo);
        }

        @Override
        public final void onServiceLost(NsdServiceInfo serviceInfo) {
            RVLogger.d("CommonAbility#MultiCastDNS", "onServiceLost#serviceInfo: " + serviceInfo.toString());
            this.delegate.onServiceLost(serviceInfo);
        }
    }

    /**
     * 监听回调：用于监听服务注册的回调事件
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    final class RegistrationListenerProxy implements NsdManager.RegistrationListener {

        private NsdManager.RegistrationListener delegate;

        public RegistrationListenerProxy(NsdManager.RegistrationListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public final void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
            // Registration failures log both the service info and the NsdManager error code, then
            // pass them on unchanged.
            RVLogger.d("CommonAbility#MultiCastDNS", "onRegistrationFailed#serviceInfo: " + serviceInfo.toString() + "，errorCode：" + errorCode);
            this.delegate.onRegistrationFailed(serviceInfo, errorCode);
        }


        @Override
        public final void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
            RVLogger.d("CommonAbility#MultiCastDNS", "onUnregistrationFailed#serviceInfo: " + serviceInfo.toString() + "，errorCode：" + errorCode);
            this.delegate.onUnregistrationFailed(serviceInfo, errorCode);
        }

        @Override
        public final void onServiceRegistered(NsdServiceInfo serviceInfo) {
            RVLogger.d("CommonAbility#MultiCastDNS", "onServiceRegistered#serviceInfo: " + serviceInfo.toString());
            this.delegate.onServiceRegistered(serviceInfo);
        }

        @Override
        public final void onServiceUnregistered(NsdServiceInfo serviceInfo) {
            RVLogger.d("CommonAbility#MultiCastDNS", "onServiceUnregistered#serviceInfo: " + serviceInfo.toString());
            this.delegate.onServiceUnregistered(serviceInfo);
        }
    }

    /**
     * 监听回调：用于监听服务解析的回调事件
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    final class ResolveListenerProxy implements NsdManager.ResolveListener {

        private NsdManager.ResolveListener delegate;

        public ResolveListenerProxy(NsdManager.ResolveListener listener) {
            this.delegate = listener;
        }

        @Override
        public final void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
            // The NsdManager error code, such as FAILURE_ALREADY_ACTIVE, is logged and passed to
            // the delegate unchanged.
            RVLogger.d("CommonAbility#MultiCastDNS", "onResolveFailed#serviceInfo: " + serviceInfo.toString() + ",errorCode:" + errorCode);
            this.delegate.onResolveFailed(serviceInfo, errorCode);
        }

        @Override
        public final void onServiceResolved(NsdServiceInfo serviceInfo) {
            RVLogger.d("CommonAbility#MultiCastDNS", "onServiceResolved#serviceInfo: " + serviceInfo.toString());
            this.delegate.onServiceResolved(serviceInfo);
        }
    }
}
