/*
 * Records one loaded resource's URL, type, size, status code, timing, headers and progress flags
 * in public mutable fields. Equality and hashing depend only on url and pageUrl, so two beans for
 * the same URL on the same page match in hash collections even when their status or timing differ.
 */
package com.alibaba.ariver.tracedebug.bean;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * TraceDebug resource info。
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public class ResourceBean {
  public String url;
  public boolean responseFlag = false;
  public boolean finishFlag = false;
  public int code;
  public String type;
  public long size;
  public String pageUrl;
  public long startTime;
  public long endTime;
  public Map<String, String> header;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ResourceBean that = (ResourceBean) o;

    // Null-safe comparison: two null urls count as equal, so (null, "p") equals (null, "p").
    if (url != null ? !url.equals(that.url) : that.url != null) return false;
    return pageUrl != null ? pageUrl.equals(that.pageUrl) : that.pageUrl == null;
  }

  @Override
  public int hashCode() {
    // Combines the two hashes with the usual 31 multiplier. A bean whose url and pageUrl are both
    // null hashes to 0.
    int result = url != null ? url.hashCode() : 0;
    result = 31 * result + (pageUrl != null ? pageUrl.hashCode() : 0);
    return result;
  }
}
