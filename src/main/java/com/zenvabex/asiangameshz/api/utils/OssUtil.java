/*
 * Uploads local files to an OSS bucket and builds object keys and addresses for them. The
 * constructor sets up one OSS client with a fixed endpoint and credential provider. upload sends a
 * put request asynchronously and reports the outcome through OssListener. The key helpers shape
 * the path that each kind of image is stored under, and getUrl turns a key into an address in the
 * same bucket.
 */
package com.zenvabex.asiangameshz.api.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class OssUtil {
    private Context mContext;
    private OSS oss;

    public OssUtil(Context context) {
        mContext = context;
        String endpoint = "http://oss-cn-hangzhou.aliyuncs.com";
        OSSCredentialProvider credentialProvider =
                new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        oss = new OSSClient(mContext.getApplicationContext(), endpoint, credentialProvider);
    }

    public void upload(String objectKey, String uploadFilePath, final OssListener ossListener) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("e-sports", objectKey, uploadFilePath);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged, so OssListener gives callers no progress updates.
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // The put runs in the background, and this method returns at once. Both callbacks call
        // ossListener without a null check, so a listener must always be passed.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                ossListener.onSuccess();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // onFail carries no detail, so the codes logged above are the only record of why
                // the put failed. Either exception may be null, which is why each one is checked
                // separately.
                ossListener.onFail();
            }
        });
    }

    /**
     * 头像图片key
     * @param id 用户id
     * @param filename 文件名
     */
    public String getKey(String id, String filename) {
        // For example, id 7 and a.jpg give headimg/7/a.jpg, with the file name used unchanged.
        return "headimg/" + id + "/" + filename;
    }

    /**
     * 分享图片key
     * @param id 用户id
     * @param filename 文件名
     */
    public String getShareKey(String id, String filename) {
        // Every .png in filename is removed before id and a new .png are appended. Id 42 with
        // cheer.png gives activity-user/cheerforasiangames/cheer42.png, while a.jpg gives
        // a.jpg42.png.
        return "activity-user/cheerforasiangames/" + filename.replace(".png", "") + id + ".png";
    }

    /**
     * 正面图片key
     * @param id 用户id
     * @param filename 文件名
     */
    public String getFrontKey(String id, String filename) {
        // With id 7 and card.png the key is activity-user/hzmarathonprize/7/cardfront.png.
        // getBackKey builds the same path ending in back.png instead.
        return "activity-user/hzmarathonprize/" + id + "/" + filename.replace(".png", "") + "front.png";
    }

    /**
     * 反面图片key
     * @param id 用户id
     * @param filename 文件名
     */
    public String getBackKey(String id, String filename) {
        return "activity-user/hzmarathonprize/" + id + "/" + filename.replace(".png", "") + "back.png";
    }

    public String getPicKey(String filename) {
        // Strips and then re-adds .png, so x.png stays x.png while x.jpg becomes x.jpg.png.
        return "activity-upload-pic/" + filename.replace(".png", "") + ".png";
    }
    public String getActivityKey(String id,String filename){
        return "activity/" + id + "/" + filename;
    }

    public String getUrl(String objectKey) {
        // Builds the object's address in the same bucket that upload writes to. It sends no
        // request and does not check that the object exists.
        return oss.presignPublicObjectURL("e-sports", objectKey);
    }


    /**
     * Outcome callback for upload. Neither method carries any detail about the result.
     */
    public interface OssListener{
        void onSuccess();
        void onFail();
    }
}
