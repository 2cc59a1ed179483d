/*
 * Contract for an OPPO push client: it takes an app key and secret, registers, and reports device
 * support.
 */
package com.mpaas.push.external.oppo;

public interface OppoPushApi {
    void configure(String appKey,String appSecret);
    void register();
    boolean isSupported();
}
