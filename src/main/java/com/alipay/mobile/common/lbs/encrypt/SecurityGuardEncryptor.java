/*
 * Encrypts and decrypts strings through UtilWX and makes sure the security library has been
 * started first. Every encrypt or decrypt builds a DataContext through buildContext, which calls
 * init. init registers a load listener and starts the library on a new thread named initSg, then
 * clears initPending so later calls skip all of this. A SecException during registration leaves
 * the flag set, so the next call tries again.
 */
package com.alipay.mobile.common.lbs.encrypt;

import android.content.Context;
import android.content.ContextWrapper;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.initialize.IInitializeComponent;
import com.alipay.mobile.common.logging.api.LoggerFactory;

class SecurityGuardEncryptor {

    /**
     * True until init has registered its listener and started the loader thread; it is checked on
     * every encrypt or decrypt.
     */
    private static volatile boolean      initPending     = true;
    /**
     * Starts true and is cleared the first time init runs, so the caller stack trace below is
     * logged only once per process.
     */
    private static volatile boolean   callStackLogged = true;

    public static void init(final Context mcContext) {

        if (initPending) {
            try {
                SecurityGuardManager.getInitializer()
                    .registerInitFinishListener(
                            new IInitializeComponent.IInitFinishListener() {

                                public final void onSuccess() {
                                    LoggerFactory.getTraceLogger().debug("LBSEncrypt","so load Success!!!");
                                }

                                public final void onError() {
                                    LoggerFactory.getTraceLogger().debug("LBSEncrypt","so load faild!!!");

                                }

                            });

                if (callStackLogged) {
                    // store the first caller call stack
                    callStackLogged = false;
                    // Throwing and catching a Throwable captures the current stack, so the log
                    // records who triggered the first init; nothing is rethrown.
                    try {
                        throw new Throwable(
                                "take it easy, just check init securityGuard call stack");
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().error("LBSEncrypt",t);
                    }
                }
                Runnable initSg = new Runnable() {
                    @Override
                    public void run() {
                        // load so now!
                        try {
                            SecurityGuardManager.getInstance(mcContext);
                        } catch (SecException e) {
                            LoggerFactory.getTraceLogger().warn("LBSEncrypt",e);
                        }
                    }
                };
                // The library instance is created on this new thread, and init returns without
                // waiting for it to finish.
                Thread executor = new Thread(initSg);
                executor.setName("initSg");
                executor.start();

                initPending = false;

            } catch (SecException ex) {

                LoggerFactory.getTraceLogger().warn("LBSEncrypt",ex);
                initPending=true;
            }

        }
    }

    public static String encrypt(ContextWrapper ctx, String src) {
        return new UtilWX(ctx).Put(src, buildContext(ctx));
    }

    public static String decrypt(ContextWrapper ctx, String enc) {
        return new UtilWX(ctx).Get(enc, buildContext(ctx));
    }


    private static DataContext buildContext(ContextWrapper context) {

        init(context);

        DataContext ctx = new DataContext();
        // extData stays null, so UtilWX looks the key up by context.index instead of using bytes
        // supplied by the caller.
        ctx.extData = null;
        return ctx;
    }
}
