/*
 * Builds trace records whose times are rebased against the reporter's startup base times, reusing
 * instances through a small static free list guarded by a lock. Every obtain overload funnels into
 * the six-argument one, which picks a base time by client type and then either pops a pooled
 * instance or constructs a new one. recycle pushes an instance back onto the list. toString
 * renders the comma-separated record with a URL-encoded detail.
 */
package com.alibaba.ariver.tracedebug.bean;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.core.TraceDebugEngine;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.net.URLEncoder;

/**
 * TraceDebug trace data。
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public class TraceDataBean {
  /**
   * The pool is a singly linked stack threaded through nextInPool. poolHead is its top and
   * poolSize counts its entries, capped at 10 by recycle.
   */
  private static final Object poolLock = new Object();
  private static TraceDataBean poolHead;
  private static int poolSize = 0;

  private String tag;
  private String name;
  private long startTime;
  private long endTime;
  private String detail;
  private TraceDataBean nextInPool;
  /**
   * Set to 1 by recycle to mark a pooled instance and reset to 0 when obtain hands it out again.
   */
  private int flags;

  /**
   * 从对象池获取。
   */
  public static TraceDataBean obtain(String tag,
                                     String name, long eventTime, String detail) {
    // Uses the engine's own client type and passes eventTime as both begin and end, so the record
    // has zero duration.
    return obtain(RVProxy.get(TraceDebugEngine.class).getClientType(),
            tag, name, eventTime, eventTime, detail);
  }

  /**
   * 从对象池获取。
   */
  public static TraceDataBean obtain(String tag,
                                     String name, long begTime, long endTime,
                                     String detail) {
    return obtain(RVProxy.get(TraceDebugEngine.class).getClientType(),
            tag, name, begTime, endTime, detail);
  }

  /**
   * 从对象池获取。
   */
  public static TraceDataBean obtain(String clientType, String tag,
                                     String name, long eventTime, String detail) {
    return obtain(clientType, tag, name, eventTime, eventTime, detail);
  }

  /**
   * 从对象池获取。
   */
  public static TraceDataBean obtain(String clientType, String tag,
                                     String name, long begTime, long endTime,
                                     String detail) {
    TraceDataReporter reporter =
            RVProxy.get(TraceDebugEngine.class).getReporter();
    long appxStartupBaseTime = reporter.getAppxStartupBaseTime();
    long tinyAppStartupBaseTime = reporter.getTinyAppStartupBaseTime();
    // An empty client type rebases on the appx base time, and any other type on the tiny-app base
    // time. For example, begTime 1500 with an appx base of 1000 gives startTime 500.
    long startTIme = TextUtils.isEmpty(clientType) ? begTime - appxStartupBaseTime :
            begTime - tinyAppStartupBaseTime;
    long newEndTime = TextUtils.isEmpty(clientType) ? endTime - appxStartupBaseTime :
            endTime - tinyAppStartupBaseTime;
    synchronized (poolLock) {
      if (poolHead != null) {
        TraceDataBean m = poolHead;
        poolHead = m.nextInPool;
        m.nextInPool = null;
        m.flags = 0;
        if (TextUtils.isEmpty(clientType)) {
          m.tag = tag;
        } else {
          // Prefixes the client type, so client type "X" with tag "render" gives the tag
          // "X_render", matching the constructor.
          m.tag = String.format("%s_%s", clientType, tag);
        }
        m.name = name;
        m.startTime = startTIme;
        m.endTime = newEndTime;
        m.detail = detail;
        // Keeps the count in step with the push in recycle.
        poolSize--;
        return m;
      }
    }
    // Reached only when the pool is empty, so the allocation happens outside the lock.
    return new TraceDataBean(clientType, tag, name, startTIme, newEndTime, detail);
  }

  private TraceDataBean(String clientType, String tag,
                        String name, long begTime,
                        long endTime, String detail) {
    if (TextUtils.isEmpty(clientType)) {
      this.tag = tag;
    } else {
      this.tag = String.format("%s_%s", clientType, tag);
    }
    this.name = name;
    this.startTime = begTime;
    this.endTime = endTime;
    this.detail = detail;
  }

  public int getFlags() {
    return flags;
  }

  /**
   * 释放对象。
   */
  public void recycle() {
    // A second recycle of the same instance returns here, so it cannot be pushed twice and form a
    // cycle in the list.
    if (flags == 1) {
      return;
    }
    flags = 1;
    synchronized (poolLock) {
      // Once 10 instances are pooled, further recycled beans are flagged but not kept.
      if (poolSize < 10) {
        nextInPool = poolHead;
        poolHead = this;
        poolSize++;
      }
    }
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Produces tag,name,start,end,detail. For example, tag "X_render", name "load", times 500 and
    // 700, and detail "a=b" give "X_render,load,500,700,a%3Db".
    sb.append(tag)
            .append(",").append(name).append(",").append(startTime)
            .append(",").append(endTime)
            .append(",").append(encodeDetail(detail));
    return sb.toString();
  }

  private static String encodeDetail(String paramString) {
    String str = "";
    // A null or empty detail renders as an empty trailing field.
    if (TextUtils.isEmpty(paramString)) {
      return str;
    }

    try {
      String str2 = new String(paramString.getBytes(), "UTF-8");
      String str1 = URLEncoder.encode(str2);
      return str1;
    } catch (Exception localException) {
      RVLogger.e(localException.toString());
    }
    return str;
  }
}
