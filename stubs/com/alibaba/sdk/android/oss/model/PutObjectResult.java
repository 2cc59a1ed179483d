// Stand-in for the Aliyun OSS Android SDK's upload result.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
}
