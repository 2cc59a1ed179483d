/*
 * Performs the library's static encryption and decryption of strings. Put and Get follow the same
 * path: fetch the static data store component if it is not cached, choose a key name from the
 * DataContext, fetch the static encrypt component if needed, then encrypt or decrypt with that
 * key. Both components are cached in static fields shared by every instance. A failure at any step
 * yields null rather than an exception.
 */
package com.alipay.mobile.common.lbs.encrypt;

import android.content.ContextWrapper;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class UtilWX {

    public static final String NEW_DYNAMIC_PREFIX = "0000_";

    // securityGuard
    private static volatile IStaticDataStoreComponent staticDataStore;
    /**
     * Cached once per process by whichever of Put or Get first needs them; volatile so that other
     * threads see the assigned instance.
     */
    private static volatile IStaticDataEncryptComponent staticDataEncrypt;

    // current context
    private ContextWrapper context;

    public UtilWX(ContextWrapper context) {
        this.context = context;
    }

    /**
     * 静态加密
     *
     * @param src
     * @return
     */
    public String Put(String src,
                                 DataContext context) {
        // Returns null for null or empty src, a null context, a missing component, a null key name
        // or a SecException. The parameter context shadows the field, so this.context is what
        // reaches SecurityGuardManager.
        String staticRet = null;
        if (src != null && src.length() > 0 && context != null) {
            try {
                if (staticDataStore == null) {
                    staticDataStore = SecurityGuardManager
                            .getInstance(this.context).getStaticDataStoreComp();
                }

                if (staticDataStore != null) {
                    String ver = null;

                    // Bytes supplied by the caller in extData take priority as the key name and
                    // are decoded with the platform default charset. Otherwise the store is asked
                    // for the key at context.index, with negative indexes clamped to 0, so an
                    // index of -2 reads index 0.
                    if (context.extData != null) {
                        ver = new String(context.extData);

                    } else {
                        ver = staticDataStore.getAppKeyByIndex(
                                context.index < 0 ? 0 : context.index, "");
                    }

                    if (ver != null) {
                        if (staticDataEncrypt == null) {
                            staticDataEncrypt = SecurityGuardManager
                                    .getInstance(this.context)
                                    .getStaticDataEncryptComp();
                        }
                        if (staticDataEncrypt != null) {
                            staticRet = staticDataEncrypt.staticSafeEncrypt(16,
                                    ver, src, "");
                        }
                    }
                }
            } catch (SecException e) {

                // Only SecException is caught here; it is logged and null is returned, and other
                // exceptions propagate to the caller.
                LoggerFactory.getTraceLogger().warn("LBSEncrypt",e);
            }
        }

        return staticRet;
    }

    /**
     * 静态解密数据
     *
     * @param enc
     * @return
     */
    public String Get(String enc, DataContext context) {
        // Same contract as Put, returning the plaintext or null.
        String staticRet = null;
        if (enc != null && enc.length() > 0 && context != null) {
            try {
                // Unlike Put, this fetches the manager before the cache checks, so getInstance
                // runs on every call.
                SecurityGuardManager mgr = SecurityGuardManager
                        .getInstance(this.context);
                if (staticDataStore == null) {
                    staticDataStore = mgr.getStaticDataStoreComp();
                }
                if (staticDataStore != null) {
                    String ver = null;

                    if (context.extData != null) {
                        ver = new String(context.extData);
                    } else {
                        ver = staticDataStore.getAppKeyByIndex(
                                context.index < 0 ? 0 : context.index, "");
                    }

                    if (ver != null) {
                        if (staticDataEncrypt == null) {
                            staticDataEncrypt = mgr
                                    .getStaticDataEncryptComp();
                        }
                        if (staticDataEncrypt != null) {
                            staticRet = staticDataEncrypt.staticSafeDecrypt(16,
                                    ver, enc, "");
                        }
                    }
                }
            } catch (SecException e) {

                LoggerFactory.getTraceLogger().warn("LBSEncrypt",e);
            }
        }

        return staticRet;
    }
}
