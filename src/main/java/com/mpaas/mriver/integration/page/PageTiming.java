package com.mpaas.mriver.integration.page;

/**
 * When the mini-program fragment last made its view (ms, for the start-up figures).
 */
public final class PageTiming {
    public static long viewCreateTime;

    private PageTiming() {
    }
}
