/*
 * Wraps string encryption and decryption around SecurityGuardEncryptor so that callers never see
 * an exception. Each call wraps the given Context in a ContextWrapper, delegates the work and
 * turns any Throwable into null. Null or empty input comes back unchanged.
 */
package com.alipay.mobile.common.lbs.encrypt;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class EncryptUtil {

    /**
     * Returns src unchanged when it is null or empty, otherwise whatever the delegate returns
     * (which may itself be null or empty), and null when anything throws.
     */
    public static String encrypt(Context ctx, String src) {
        String result = src;
        
        try{
            if(TextUtils.isEmpty(src)){
                LoggerFactory.getTraceLogger().info("AlipaySecurityEncryptor", "encrypt content is null");
            }else{
                
                // SecurityGuardEncryptor takes a ContextWrapper, so a plain Context is wrapped
                // here.
                ContextWrapper warpContext = new ContextWrapper(ctx);
                result = SecurityGuardEncryptor.encrypt(warpContext, src);
                
                if(TextUtils.isEmpty(result))
                    LoggerFactory.getTraceLogger().info("AlipaySecurityEncryptor", "encrypt result is null");
                
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("AlipaySecurityEncryptor", "encrypt got exception, return null", t);
            return null;
        }
        
        return result;
    }
    
    /**
     * Mirrors encrypt: empty input comes back as it is, and a thrown Throwable yields null.
     */
    public static String decrypt(Context ctx, String src) {
        String result = src;
        
        try{
            if(TextUtils.isEmpty(src)){
                LoggerFactory.getTraceLogger().info("AlipaySecurityEncryptor", "decrypt content is null");
            }else{
                
                ContextWrapper warpContext = new ContextWrapper(ctx);
                result = SecurityGuardEncryptor.decrypt(warpContext, src);
                
                if(TextUtils.isEmpty(result))
                    LoggerFactory.getTraceLogger().info("AlipaySecurityEncryptor", "decrypt result is null");
            }
            
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("AlipaySecurityEncryptor", "encrypt got exception, return null", t);
            return null;
        }
        
        return result;
    }
    
    
}
