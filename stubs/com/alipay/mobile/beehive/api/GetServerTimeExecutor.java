// Stand-in for beehive's server time source.
package com.alipay.mobile.beehive.api;

public interface GetServerTimeExecutor {
    long get();

    long getServerTime(boolean executeNtpUpdate);
}
