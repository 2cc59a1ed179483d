/*
 * Recognizes speech by uploading audio bytes through MultimediaFileService and reading the
 * recognized text back from the upload response. process converts the input to bytes and builds a
 * file request with a fixed business type and a Bundle made of a fixed entry plus every process
 * option. It then uploads synchronously. The upload callback writes the text or a failure flag
 * into locals that process reads once the upload returns, then reports code 1 for no data, 4 for
 * upload failure, or a result. mErrorCode is overwritten on each call.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.remote;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XAudioRecognitionResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XRemoteSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSessionConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XDataUtils;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-multimedia-xmediacorebiz")
public class XSpeechRecognizeRemoteSession extends XRemoteSession
{
  public XSpeechRecognizeRemoteSession(XSessionConfig config)
  {
    super(config);
    this.standardMode = 0;
  }

  @Override
  public final boolean prepare()
  {
    // There is nothing to set up, so init reports code 0 at once.
    this.mErrorCode = 0;
    if (this.mCallback != null)
      this.mCallback.onSessionInited(this.mErrorCode);
    return true;
  }

  @Override
  public final void process(Object data, Map<String, Object> processOptions, XSession.ResultCallback callback)
  {
    byte[] uploadData = XDataUtils.obtainByteArray(data);
    if (uploadData == null)
    {
      // Set when XDataUtils.obtainByteArray yields no bytes for this input.
      this.mErrorCode = 1;
      if (callback != null)
        callback.onError(1, null);
      return;
    }
    XLog.i(this.logTag, "process data size:" + uploadData.length);
    APFileReq fileReq = new APFileReq();
    Bundle bundle = new Bundle();
    // The fixed entry is written first, so a process option with the same key replaces it.
    bundle.putString("x-afts-tts", "tts_csp");
    if (processOptions != null)
    {
      for (String key : processOptions.keySet())
      {
        XLog.d(this.logTag, "options:" + key + " ," + processOptions.get(key));
        // Each option value is cast to String; a value of another type throws out of process
        // uncaught.
        bundle.putString(key, (String)processOptions.get(key));
      }
    }
    fileReq.setBizType("wealth_trust_qa");
    fileReq.setBundle(bundle);
    fileReq.setSendExtras(true);
    fileReq.setTimeout(6);
    fileReq.setUploadData(uploadData);
    MultimediaFileService fileService = (MultimediaFileService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName());
    final XAudioRecognitionResult recognitionResult = new XAudioRecognitionResult();
    // The one-element array and the final result object let the anonymous callback hand state back
    // to process.
    final boolean[] uploadFailed = new boolean[] { false };
    // synchronous upload; the recognized text comes back in the "x-asr" response extra
    fileService.upLoadSync(fileReq, new APFileUploadCallback()
    {
      @Override
      public final void onUploadStart(APMultimediaTaskModel taskModel)
      {
      }

      @Override
      public final void onUploadProgress(APMultimediaTaskModel taskModel, int progress, long uploadedSize, long totalSize)
      {
      }

      @Override
      public final void onUploadFinished(APMultimediaTaskModel taskModel, APFileUploadRsp uploadRsp)
      {
        // A null response keeps -1 and is handled as a failure.
        int retCode = -1;
        if (uploadRsp != null)
          retCode = uploadRsp.getRetCode();
        if (retCode == 0)
        {
          String text = uploadRsp.getExtra("x-asr");
          if (!TextUtils.isEmpty(text))
          {
            // The text arrives base64-encoded and is turned into a String with the platform
            // default charset.
            String decoded = new String(Base64.decode(text.getBytes(), 0));
            XLog.d(XSpeechRecognizeRemoteSession.this.logTag, "result:" + decoded);
            recognitionResult.setText(decoded);
          }
          else
          {
            XLog.e(XSpeechRecognizeRemoteSession.this.logTag, "no result");
          }
        }
        else
        {
          XLog.e(XSpeechRecognizeRemoteSession.this.logTag, "no response:" + retCode);
          uploadFailed[0] = true;
        }
      }

      @Override
      public final void onUploadError(APMultimediaTaskModel taskModel, APFileUploadRsp uploadRsp)
      {
        int retCode = uploadRsp != null ? uploadRsp.getRetCode() : -1;
        XLog.e(XSpeechRecognizeRemoteSession.this.logTag, "on upload error:" + retCode);
        uploadFailed[0] = true;
      }
    });
    // Read after upLoadSync returns, so the outcome depends on the callback having run before that
    // return.
    if (uploadFailed[0])
    {
      this.mErrorCode = 4;
      if (callback != null)
        callback.onError(4, null);
      return;
    }
    // Empty text is not sent to onError. It reaches onResult with a null result and error code 0.
    this.mErrorCode = 0;
    XResult result = null;
    if (!TextUtils.isEmpty(recognitionResult.getText()))
      result = recognitionResult;
    if (callback != null)
      callback.onResult(result, processOptions);
  }

  @Override
  public final void teardown()
  {
  }
}
