/*
 * Builds one Alibaba Cloud OSS client per instance from the application context and uploads files
 * to the e-sports bucket asynchronously. Object keys are built by the get*Key helpers and passed
 * to upload, and getUrl turns the same key into a public URL in that bucket.
 */
package com.zenvabex.asiangameshz.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class OssUtil {

    private OSS oss;
    private Context mContext;

    public OssUtil(Context context) {
        mContext = context;
        String endpoint = "http://oss-cn-hangzhou.aliyuncs.com";
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        oss = new OSSClient(mContext.getApplicationContext(), endpoint, credentialProvider);
    }

    public void upload(String objectKey, String uploadFilePath, OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        // Progress is only logged; success or failure reaches the caller through
        // completedCallback.
        PutObjectRequest put = new PutObjectRequest("e-sports", objectKey, uploadFilePath);
        put.setProgressCallback((request, currentSize, totalSize) -> Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize));
        oss.asyncPutObject(put, completedCallback);
    }

    public String getKey(String id, String filename) {
        // Keeps filename unchanged, so its extension stays as given.
        String img_key = "headimg/" + id + "/" + filename;
        return img_key;
    }

    public String getShareKey(String id, String filename) {
        // Every .png in filename is removed before the id and a new .png are appended; for
        // example, id 42 and photo.png give activity-user/cheerforasiangames/photo42.png.
        String img_key = "activity-user/cheerforasiangames/" + filename.replace(".png", "") + id + ".png";
        return img_key;
    }

    public String getFrontKey(String id, String filename) {
        // Uses the same trimming as getShareKey but inside a folder per id: id 42 and a.png give
        // activity-user/hzmarathonprize/42/afront.png, and getBackKey ends in back.png instead.
        String img_key = "activity-user/hzmarathonprize/" + id + "/" + filename.replace(".png", "") + "front.png";
        return img_key;
    }

    public String getBackKey(String id, String filename) {
        String img_key = "activity-user/hzmarathonprize/" + id + "/" + filename.replace(".png", "") + "back.png";
        return img_key;
    }

    public String getActivityKey(String id, String filename) {
        String img_key = "activity/" + id + "/" + filename;
        return img_key;
    }

    public String getUrl(String objectKey) {
        // Uses the same bucket name as upload, so any key built above points at the object
        // uploaded under it.
        return oss.presignPublicObjectURL("e-sports", objectKey);
    }
}
