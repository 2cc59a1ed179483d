/*
 * Runs remote OCR on one image per call. process turns the input (a Uri, a base64 string, a Bitmap
 * or raw bytes) into either a path or a byte array and hands it to uploadImage, which uploads it
 * through MultimediaImageService. On upload success, recognizeOcr sends the returned cloud id to
 * the OCR RPC and passes the result to the per-call callback. prepare must run first: it fills
 * side, the image output modes and roiRegion, which the upload and crop steps read. Errors reach
 * the callback as codes: 1001 for no usable input, 1002 for a too-large image, 1007 for upload
 * failure or missing bytes, and 1004 for RPC failure.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.remote;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadOption;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XOCRRemoteResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XRemoteSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSessionConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSessionMode;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.remote.rpc.CommonRespPB;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.remote.rpc.OcrReqPB;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.remote.rpc.OcrRpcFacade;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.RpcService;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-multimedia-xmediacorebiz")
public class XOCRRemoteSession extends XRemoteSession
{
  /**
   * Holds "face", "back" or null as chosen by resolveSide, and is sent unchanged as OcrReqPB.side.
   */
  private String side;
  /**
   * When this or roiImageOutputMode equals 1, uploadImage attaches a cropped base64 PNG of the
   * local bytes to the result.
   */
  private int imageOutputMode;
  private int roiImageOutputMode;
  /**
   * Stays null when the "roi" option is absent, and cropToBase64 then keeps the whole image; an
   * entry of an unrecognised type leaves 0.0 at its index.
   */
  private float[] roiRegion;

  public XOCRRemoteSession(XSessionConfig config)
  {
    super(config);
  }

  @Override
  protected final boolean prepare()
  {
    // Derived from the session mode alone, so it is fixed for the session's lifetime.
    this.side = resolveSide(this.mXSessionConfig);
    if (this.options.containsKey("imageOutput"))
      this.imageOutputMode = ((Integer)this.options.get("imageOutput")).intValue();
    if (this.options.containsKey("roiImageOutput"))
      this.roiImageOutputMode = ((Integer)this.options.get("roiImageOutput")).intValue();
    if (this.options.containsKey("roi"))
    {
      // Each element is accepted as Double, Float or BigDecimal and narrowed to float.
      List roiList = (List)this.options.get("roi");
      this.roiRegion = new float[roiList.size()];
      for (int i = 0; i < roiList.size(); i++)
      {
        Object value = roiList.get(i);
        if ((value instanceof Double))
          this.roiRegion[i] = ((Double)value).floatValue();
        else if ((value instanceof Float))
          this.roiRegion[i] = ((Float)value).floatValue();
        else if ((value instanceof BigDecimal))
          this.roiRegion[i] = ((BigDecimal)value).floatValue();
        else
          XLog.e(this.logTag, "roi unknown type");
      }
    }
    // No setup can fail here, so init always reports code 0 and returns true.
    this.mErrorCode = 0;
    if (this.mCallback != null)
      this.mCallback.onSessionInited(this.mErrorCode);
    return true;
  }

  @Override
  protected final void teardown()
  {
  }

  @Override
  protected final void process(Object data, Map<String, Object> processOptions, XSession.ResultCallback callback)
  {
    // At most one of these four is set, chosen by the runtime type of data.
    String path = null;
    Bitmap bitmap = null;
    String imageBase64 = null;
    byte[] imageByteArray = null;
    if (data != null)
    {
      // A Uri becomes an upload path, while a String is treated as base64 image data, not as a
      // path.
      if ((data instanceof Uri))
        path = data.toString();
      else if ((data instanceof String))
        imageBase64 = (String)data;
      else if ((data instanceof Bitmap))
        bitmap = (Bitmap)data;
      else if ((data instanceof byte[]))
        imageByteArray = (byte[])data;
    }
    // Null data, an unsupported type or an empty string all end here with 1001.
    if ((TextUtils.isEmpty(path)) && (TextUtils.isEmpty(imageBase64)) && (bitmap == null) && (imageByteArray == null))
    {
      if (callback != null)
        callback.onError(1001, null);
      return;
    }
    // Raw byte input is used as is; the other forms are converted below.
    byte[] imageBytes = imageByteArray;
    try
    {
      // A base64 decode error is caught and logged, which leaves imageBytes null and leads to 1007
      // below; a Bitmap whose PNG compression fails does the same.
      if (!TextUtils.isEmpty(imageBase64))
        imageBytes = Base64.decode(imageBase64, 0);
      else if (!TextUtils.isEmpty(path))
        imageBytes = null;
      else if (bitmap != null)
        imageBytes = compressToPng(bitmap);
    }
    catch (Throwable throwable)
    {
      XLog.e(this.logTag, "failed to decode image byte array", throwable);
    }
    // Path uploads skip the local size check; their size is checked after upload through
    // totalSize.
    if (!TextUtils.isEmpty(path))
    {
      XOCRRemoteResult result = new XOCRRemoteResult();
      uploadImage(null, path, this.side, callback, result, processOptions);
    }
    else if (isOversized(imageBytes))
    {
      // The limit is 1048576 bytes, so 1048577 bytes is rejected and exactly 1048576 passes.
      if (callback != null)
        callback.onError(1002, null);
    }
    else if (imageBytes != null)
    {
      XOCRRemoteResult result = new XOCRRemoteResult();
      uploadImage(imageBytes, null, this.side, callback, result, processOptions);
    }
    else if (callback != null)
    {
      // Reached when decoding or compression produced no bytes.
      callback.onError(1007, null);
    }
  }

  /**
   * Builds an upload request from either a path or bytes with decoded width and height, and starts
   * the upload. Only onSuccess and onError in the callback act: success goes on to recognizeOcr,
   * and failure maps to 1007. Any exception thrown while building or starting the request also
   * maps to 1007.
   */
  private void uploadImage(byte[] imageBytes, String path, final String side, final XSession.ResultCallback callback, final XOCRRemoteResult result, final Map<String, Object> processOptions)
  {
    try
    {
      APImageUploadOption uploadOption = new APImageUploadOption();
      // Uploads at original quality and as not public.
      uploadOption.setQua(APImageUploadOption.QUALITITY.ORIGINAL);
      uploadOption.setPublic = false;
      APImageUpRequest request = new APImageUpRequest();
      request.option = uploadOption;
      if (!TextUtils.isEmpty(path))
      {
        request.path = path;
      }
      else
      {
        Point size = getImageSize(imageBytes);
        if (size != null)
        {
          request.width = size.x;
          request.height = size.y;
          request.fileData = imageBytes;
          // The output image is cut from the local bytes before upload, so it is never set for
          // path input.
          if ((this.imageOutputMode == 1) || (this.roiImageOutputMode == 1))
            result.setOutputImage(getOutputImage(imageBytes));
        }
      }
      request.callback = new APImageUploadCallback()
      {
        @Override
        public final void onCompressSucc(Drawable drawable)
        {
        }

        @Override
        public final void onStartUpload(APMultimediaTaskModel taskModel)
        {
        }

        @Override
        public final void onProcess(APMultimediaTaskModel taskModel, int percentage)
        {
        }

        @Override
        public final void onSuccess(APImageUploadRsp uploadRsp)
        {
          // With no task status the cloud id stays empty and totalSize 0, and the OCR call still
          // proceeds.
          String cloudId = "";
          long totalSize = 0L;
          if ((uploadRsp != null) && (uploadRsp.getTaskStatus() != null) && (uploadRsp.getTaskStatus().getCloudId() != null))
            cloudId = uploadRsp.getTaskStatus().getCloudId();
          if ((uploadRsp != null) && (uploadRsp.getTaskStatus() != null))
            totalSize = uploadRsp.getTaskStatus().getTotalSize();
          XLog.d(XOCRRemoteSession.this.mXSessionConfig, XOCRRemoteSession.this.logTag, "upload image successfully, cloudId " + cloudId + ", totalSize " + totalSize);
          // The session may be released while the upload runs; the result is then dropped and the
          // callback is never called.
          if (!XOCRRemoteSession.this.initialized)
          {
            XLog.d(XOCRRemoteSession.this.mXSessionConfig, XOCRRemoteSession.this.logTag, "already released");
            return;
          }
          // uploaded images above 1 MB are rejected
          if (totalSize > 1048576L)
          {
            if (callback != null)
              callback.onError(1002, null);
          }
          else
          {
            // recognizeOcr runs on whichever thread delivered onSuccess and blocks there for the
            // RPC.
            XOCRRemoteSession.this.recognizeOcr(cloudId, side, callback, result, processOptions);
          }
        }

        @Override
        public final void onError(APImageUploadRsp uploadRsp, Exception exception)
        {
          XLog.e(XOCRRemoteSession.this.mXSessionConfig, XOCRRemoteSession.this.logTag, "upload image error", exception);
          if (!XOCRRemoteSession.this.initialized)
          {
            XLog.d(XOCRRemoteSession.this.mXSessionConfig, XOCRRemoteSession.this.logTag, "already released");
            return;
          }
          if (callback != null)
            callback.onError(1007, null);
        }
      };
      ((MultimediaImageService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName())).uploadImage(request, "multiMedia");
    }
    catch (Throwable throwable)
    {
      XLog.e(this.mXSessionConfig, this.logTag, "upload image exception", throwable);
      if (callback != null)
        callback.onError(1007, null);
    }
  }

  /**
   * Calls the OCR RPC synchronously with the uploaded image's cloud id, then puts the response's
   * result string into the result and reports it with the caller's processOptions. A failed
   * response and any thrown exception both map to 1004.
   */
  private void recognizeOcr(String cloudId, String side, XSession.ResultCallback callback, XOCRRemoteResult result, Map<String, Object> processOptions)
  {
    try
    {
      OcrRpcFacade ocrRpcFacade = ((RpcService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(OcrRpcFacade.class);
      OcrReqPB request = new OcrReqPB();
      request.url = cloudId;
      request.appId = this.mXSessionConfig.appId;
      request.side = side;
      // The mode name normally becomes the OCR type; mode 1796 alone is overridden.
      request.ocrType = XSessionMode.getModeName(this.mXSessionConfig.mode);
      if (1796 == this.mXSessionConfig.mode)
        request.ocrType = "ocr_vin";
      // The whole request and response are logged as JSON at info level.
      XLog.i(this.logTag, "The rpc request is " + JSON.toJSONString(request));
      CommonRespPB response = ocrRpcFacade.recoOCR(request);
      XLog.i(this.logTag, "The rpc response is " + JSON.toJSONString(response));
      // Checked again after the blocking RPC, because release can happen while it runs.
      if (!this.initialized)
      {
        XLog.d(this.mXSessionConfig, this.logTag, "already released");
        return;
      }
      // success must be exactly Boolean.TRUE, so null counts as failure; the error message is the
      // server's, or "unknown error" when the response itself is null.
      if ((response != null) && (Boolean.TRUE.equals(response.success)))
      {
        result.setResult(response.result);
        if (callback != null)
          callback.onResult(result, processOptions);
      }
      else if (callback != null)
      {
        callback.onError(1004, response != null ? response.errorMessage : "unknown error");
      }
    }
    catch (Throwable throwable)
    {
      XLog.e(this.mXSessionConfig, this.logTag, "recoOCR Rpc exception", throwable);
      if (callback != null)
        callback.onError(1004, null);
    }
  }

  /**
   * Three modes map to "face" and three others to "back"; every other mode yields null.
   */
  private static String resolveSide(XSessionConfig config)
  {
    if ((config.mode == 772) || (config.mode == 3588) || (config.mode == 2564))
      return "face";
    if ((config.mode == 1028) || (config.mode == 3844) || (config.mode == 2820))
      return "back";
    return null;
  }

  /**
   * inJustDecodeBounds reads only the dimensions without allocating pixels; bytes that are not a
   * decodable image give a non-positive size and so null.
   */
  private Point getImageSize(byte[] imageBytes)
  {
    try
    {
      BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
      decodeOptions.inJustDecodeBounds = true;
      BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, decodeOptions);
      if ((decodeOptions.outWidth > 0) && (decodeOptions.outHeight > 0))
      {
        Point point = new Point(decodeOptions.outWidth, decodeOptions.outHeight);
        return point;
      }
    }
    catch (Exception exception)
    {
      XLog.e(this.mXSessionConfig, this.logTag, "getImageSize failed", exception);
      return null;
    }
    return null;
  }

  /**
   * Fully decodes the bytes, then crops and encodes them; returns null if decoding fails or the
   * crop throws.
   */
  private String getOutputImage(byte[] imageBytes)
  {
    try
    {
      Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
      if (bitmap != null)
      {
        String encoded = cropToBase64(bitmap, this.roiRegion);
        return encoded;
      }
    }
    catch (Throwable throwable)
    {
      XLog.e(this.mXSessionConfig, this.logTag, "getOutputImage failed", throwable);
    }
    return null;
  }

  // roi holds relative left, top, width and height; without it the whole image is used
  private static String cropToBase64(Bitmap bitmap, float[] roi)
  {
    float left = 0.0F;
    float top = 0.0F;
    float widthRatio = 1.0F;
    float heightRatio = 1.0F;
    // At least four entries are needed; shorter arrays fall back to the full image, and entries
    // beyond four are ignored.
    if ((roi != null) && (roi.length > 3))
    {
      left = roi[0];
      top = roi[1];
      widthRatio = roi[2];
      heightRatio = roi[3];
    }
    // Dimensions are rounded down to even: for a 1081x721 bitmap with roi [0.25, 0.5, 0.5, 0.5],
    // width 1080 and height 720 give a crop at x 270, y 360 of size 540x360. A region past the
    // bitmap edge makes createBitmap throw, which getOutputImage catches.
    int width = bitmap.getWidth() / 2 * 2;
    int height = bitmap.getHeight() / 2 * 2;
    Bitmap cropped = Bitmap.createBitmap(bitmap, (int)(width * left), (int)(height * top), (int)(width * widthRatio), (int)(height * heightRatio));
    // Flag 0 is Base64.DEFAULT, which wraps the output with line breaks.
    return Base64.encodeToString(compressToPng(cropped), 0);
  }

  private static byte[] compressToPng(Bitmap bitmap)
  {
    if (bitmap != null)
    {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      // PNG is lossless, so the quality argument has no effect; a failed compress returns null.
      if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream))
        return stream.toByteArray();
    }
    return null;
  }

  private static boolean isOversized(byte[] imageBytes)
  {
    // Uses the same 1048576-byte limit that onSuccess applies to the uploaded total size.
    return (imageBytes != null) && (imageBytes.length > 1048576);
  }
}
