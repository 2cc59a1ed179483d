/*
 * Drives image recognition: it loads target images, attaches them to the FalconARKitRecManager,
 * then matches camera frames against them and reports results through a DetectListener. The start
 * calls store the listener, create the executor and manager on first use, and post either an
 * OptionTask (image paths read from JSON) or an ImageTask (bitmaps). Each task detaches old
 * targets and runs attachImages. processFrame posts work only while running is true; attachImages
 * sets it after recognition starts, and a recognized frame, stopDetect or release clears it.
 * Events are init success, init failure with an error JSON, and recognition success carrying the
 * matched integer name.
 */
package com.alipay.android.phone.track;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.android.phone.util.LogUtil2;
import com.alipay.android.phone.perf.FrameTimer;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.falcon.ar.brain.FrameInfo;
import com.ant.phone.falcon.arplatform.FalconARKitRecManager;
import com.ant.phone.falcon.arplatform.FalconRecObjInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(ExportJarName="unknown", Level="base-component", Product=":android-phone-wallet-ant3d")
public final class RecognitionFalcon
{
  /**
   * Obtained lazily by getSupportStatus or ensureInitialized, and nulled by release so that the
   * next start fetches it again.
   */
  private FalconARKitRecManager recManager;
  private DetectListener listener;
  private Option option;
  /**
   * Created and started by ensureInitialized; every task in this class, frame recognition
   * included, is posted here.
   */
  private AsyncRunner executor;
  private FrameTimer frameTimer = new FrameTimer();
  /**
   * True from a successful attach until a frame is recognized, stopDetect runs or release is
   * called; processFrame checks it.
   */
  private AtomicBoolean running = new AtomicBoolean(false);
  /**
   * Set before a frame task is posted and cleared when the task ends, so only one frame is in
   * flight and frames arriving meanwhile are dropped.
   */
  private AtomicBoolean frameProcessing = new AtomicBoolean(false);
  
  public final String getSupportStatus()
  {
    // Fetching the manager here also gives setCamera a manager to configure before any start call.
    if (recManager == null) {
      recManager = FalconARKitRecManager.getInstance();
    }
    return recManager.isSupportRecognize() ? "Ready" : "NotSupport";
  }
  
  public final void setCamera(int facing, int orientation)
  {
    // A front-facing camera maps to 2000 and any other facing to 2001; nothing happens until
    // getSupportStatus or a start call has obtained the manager.
    if (recManager != null)
    {
      int cameraType = facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 2000 : 2001;
      this.recManager.setCameraInfo(orientation, cameraType);
    }
  }
  
  public final void startDetectFromOption(String option, DetectListener listener, boolean fullPath)
  {
    LogUtil2.info("RecognitionFalcon", "startDetect option = " + option + " listener = " + listener);
    // A null or empty option string returns without changing any state.
    if (TextUtils.isEmpty(option)) {
      return;
    }
    Option parsed;
    try
    {
      // A parse failure leaves parsed null, so this call is ignored below.
      parsed = JSON.parseObject(option, Option.class);
    }
    catch (Exception e)
    {
      LogUtil2.error("RecognitionFalcon", "startDetect exception", e);
      parsed = null;
    }
    // A missing listener, a failed parse, or JSON without an "images" key keeps the previous
    // option and listener.
    if ((listener == null) || (parsed == null) || (parsed.images == null))
    {
      LogUtil2.info("RecognitionFalcon", "same or empty option, ignore");
      return;
    }
    // Kept in a field because OptionTask reads it later, on the executor.
    this.option = parsed;
    this.listener = listener;
    ensureInitialized();
    this.executor.post(new OptionTask(fullPath));
  }
  
  public final void startDetectFromBitmaps(List<Bitmap> bitmapList, DetectListener listener, boolean releaseBitmap)
  {
    LogUtil2.info("RecognitionFalcon", "startDetect bitmapList = " + bitmapList + " listener = " + listener);
    // Unlike the option path, nothing is validated here: a null or empty list reaches
    // attachImages, which reports init failure with error code 3.
    this.listener = listener;
    ensureInitialized();
    this.executor.post(new ImageTask(bitmapList, releaseBitmap));
  }
  
  public final void stopDetect()
  {
    LogUtil2.info("RecognitionFalcon", "stopDetect");
    if (this.executor == null)
    {
      LogUtil2.warn("RecognitionFalcon", "stopDetect, do nothing");
      return;
    }
    // Clearing running inside a posted task keeps the change on the executor, the same place where
    // the attach tasks set it to true.
    this.executor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        RecognitionFalcon.this.running.set(false);
      }
    });
  }
  
  public final void processFrame(final byte[] data, final int width, final int height)
  {
    // Frames are dropped, not queued, while one is still being recognized, before an attach
    // succeeds, or when the executor or manager is absent.
    if ((this.frameProcessing.get()) || (!this.running.get()) || (this.executor == null) || (this.recManager == null)) {
      return;
    }
    this.frameProcessing.set(true);
    this.executor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        try
        {
          RecognitionFalcon.this.frameTimer.begin();
          FrameInfo frameInfo = new FrameInfo();
          frameInfo.data = data;
          frameInfo.width = width;
          frameInfo.height = height;
          FalconRecObjInfo recObjInfo = RecognitionFalcon.this.recManager.recognizeFrame(frameInfo, null);
          if ((recObjInfo != null) && (recObjInfo.isSuccess))
          {
            String objectName = recObjInfo.objectName;
            String objectModelPath = recObjInfo.objectModelPath;
            LogUtil2.info("RecognitionFalcon", "onFrame recognition result: objectName = " + objectName + " objectModelPath = " + objectModelPath);
            // The recognized object name is parsed as an integer: the name "1" sends a success
            // event with "1", while a non-numeric name only logs a warning and recognition keeps
            // running.
            Integer index = null;
            try
            {
              index = Integer.parseInt(objectName);
            }
            catch (Exception e)
            {
              // object name is not an image index
            }
            if (index != null)
            {
              RecognitionFalcon.this.dispatchEvent("imageRecognitionSuccess", String.valueOf(index));
              // Stopping after the first match means later frames are dropped until a new start
              // call attaches targets again.
              RecognitionFalcon.this.running.set(false);
            }
            else
            {
              LogUtil2.warn("RecognitionFalcon", "onFrame , no imagePath mapValue");
            }
          }
          RecognitionFalcon.this.frameTimer.end();
        }
        catch (Exception e)
        {
          LogUtil2.error("RecognitionFalcon", "onFrame excetpion", e);
        }
        // This is outside the try, so the gate reopens even when recognition throws; in that case
        // frameTimer.end is skipped.
        RecognitionFalcon.this.frameProcessing.set(false);
      }
    });
  }
  
  public final void release()
  {
    LogUtil2.info("RecognitionFalcon", "release mRunning = " + this.running.get());
    // Cleared first so that processFrame drops new frames while teardown goes on.
    this.running.set(false);
    if (this.executor != null)
    {
      this.executor.quit();
      this.executor = null;
    }
    if (this.recManager != null)
    {
      this.recManager.stopRecognize();
      // With both fields nulled, ensureInitialized builds them anew on a later start.
      this.recManager = null;
    }
    this.frameTimer.report(10);
  }
  
  /**
   * Both start paths call this before posting, because the posted tasks use executor and
   * recManager.
   */
  private void ensureInitialized()
  {
    if (this.executor == null)
    {
      LogUtil2.info("RecognitionFalcon", "guaranteeThreadExecutor");
      this.executor = new AsyncRunner();
      this.executor.start();
    }
    if (this.recManager == null)
    {
      LogUtil2.info("RecognitionFalcon", "guaranteeFalconManager");
      this.recManager = FalconARKitRecManager.getInstance();
    }
  }
  
  private void dispatchEvent(String event, String param)
  {
    if (this.listener != null) {
      this.listener.onDetectEvent(event, param);
    }
  }
  
  /**
   * Target type for JSON parsing in startDetectFromOption; only the "images" key, a list of image
   * paths, is read.
   */
  @MpaasClassInfo(ExportJarName="unknown", Level="base-component", Product=":android-phone-wallet-ant3d")
  public static class Option
  {
    @JSONField(name="images")
    public ArrayList<String> images;
    
    public Option() {}
  }
  
  @MpaasClassInfo(ExportJarName="unknown", Level="base-component", Product=":android-phone-wallet-ant3d")
  private final class OptionTask
    implements Runnable
  {
    /**
     * When false, each path is passed through listener.getAliceFullPath before it is decoded.
     */
    boolean fullPath;
    
    OptionTask(boolean fullPath)
    {
      this.fullPath = fullPath;
    }
    
    @Override
    public final void run()
    {
      LogUtil2.info("RecognitionFalcon", "OptionTask , run");
      try
      {
        // Frames stop being accepted and all previous targets are detached before the new images
        // are loaded.
        RecognitionFalcon.this.running.set(false);
        RecognitionFalcon.this.recManager.dettachTarget(null);
        // An empty images list returns here with the targets already detached, and the listener
        // gets no event.
        if ((RecognitionFalcon.this.option.images == null) || (RecognitionFalcon.this.option.images.isEmpty()))
        {
          LogUtil2.debug("RecognitionFalcon", "OptionTask , emptyList");
          return;
        }
        long timeStart = System.currentTimeMillis();
        LogUtil2.info("RecognitionFalcon", "OptionTask , useImageList");
        ArrayList<Bitmap> bitmapList = new ArrayList<>();
        for (String imagePath : RecognitionFalcon.this.option.images)
        {
          if (!this.fullPath) {
            imagePath = RecognitionFalcon.this.listener.getAliceFullPath(imagePath);
          }
          // A null bitmap from an unreadable file is still added, so list positions stay aligned
          // with the paths in the option.
          Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
          LogUtil2.info("RecognitionFalcon", "OptionTask path = " + imagePath + " bitmap = " + bitmap);
          bitmapList.add(bitmap);
        }
        long timeDecoded = System.currentTimeMillis();
        RecognitionFalcon.this.attachImages(bitmapList, true);
        // attachImages recycles bitmaps only when recognition starts, so this loop also covers its
        // early failure returns; the isRecycled check skips bitmaps that were already recycled.
        for (Bitmap bitmap : bitmapList)
        {
          if ((bitmap != null) && (!bitmap.isRecycled())) {
            bitmap.recycle();
          }
        }
        LogUtil2.info("RecognitionFalcon", "OptionTask , useImageList timeCoast = " + (System.currentTimeMillis() - timeStart) + " decodeTime = " + (timeDecoded - timeStart));
        return;
      }
      catch (Exception e)
      {
        LogUtil2.error("RecognitionFalcon", "OptionTask , exception", e);
      }
    }
  }
  
  /**
   * Codes 1 and 3 carry only errorCode, code 2 also carries errorMsg with the failed indices, and
   * any other code is written as 3. For example, (2, [1]) gives errorCode 2 and errorMsg [1]. If
   * building the JSON throws, the result is "".
   */
  private static String buildErrorJson(int errorCode, ArrayList<Integer> errMsgList)
  {
    try
    {
      JSONObject jsonObject = new JSONObject();
      switch (errorCode)
      {
      case 1: 
      case 3: 
        jsonObject.put("errorCode", Integer.valueOf(errorCode));
        break;
      case 2: 
        jsonObject.put("errorCode", Integer.valueOf(errorCode));
        jsonObject.put("errorMsg", errMsgList);
        break;
      default: 
        jsonObject.put("errorCode", Integer.valueOf(3));
        break;
      }
      return jsonObject.toJSONString();
    }
    catch (Exception e)
    {
      LogUtil2.error("RecognitionFalcon", "getErrorJson exception", e);
      return "";
    }
  }
  
  private void attachImages(List<Bitmap> bitmapList, boolean releaseBitmap)
  {
    if ((bitmapList == null) || (bitmapList.isEmpty()))
    {
      LogUtil2.debug("RecognitionFalcon", "handleAttachImageList , bitmapList is empty");
      dispatchEvent("imageRecognitionInitFailed", buildErrorJson(3, null));
      return;
    }
    List<Integer> successList;
    // More images than the manager's supported maximum fails with code 1 before anything is
    // attached.
    if (bitmapList.size() > this.recManager.supportMaxModelNum())
    {
      dispatchEvent("imageRecognitionInitFailed", buildErrorJson(1, null));
      return;
    }
    successList = this.recManager.attachTarget(bitmapList);
    int lenth = bitmapList.size();
    LogUtil2.info("RecognitionFalcon", "handleAttachImageList srcLength = " + lenth + " successList = " + (successList == null ? "null" : Arrays.asList(successList.toArray())));
    // successList is treated as the indices of the bitmaps that were attached; if none were
    // attached, init fails with code 3.
    if ((successList == null) || (successList.isEmpty()))
    {
      LogUtil2.debug("RecognitionFalcon", "handleAttachImageList , successList is empty");
      dispatchEvent("imageRecognitionInitFailed", buildErrorJson(3, null));
      return;
    }
    // Partial example: 3 bitmaps with successList [0, 2] build errorList [1] and send init failure
    // with code 2, and execution still goes on below to start recognition.
    if (successList.size() < lenth)
    {
      LogUtil2.debug("RecognitionFalcon", "handleAttachImageList , part success");
      ArrayList<Integer> errorList = new ArrayList<>();
      int i = 0;
      while (i < lenth)
      {
        if (!successList.contains(i)) {
          errorList.add(Integer.valueOf(i));
        }
        i += 1;
      }
      dispatchEvent("imageRecognitionInitFailed", buildErrorJson(2, errorList));
    }
    // running is set only after recognition starts and the success event is sent, so processFrame
    // accepts frames from this point on.
    this.recManager.startRecognize();
    dispatchEvent("imageRecognitionInitSuccess", "");
    this.running.set(true);
    // Bitmaps are recycled only on this success path; the failure returns above leave them
    // untouched.
    if (releaseBitmap)
    {
      for (Bitmap bitmap : bitmapList)
      {
        if ((bitmap != null) && (!bitmap.isRecycled())) {
          bitmap.recycle();
        }
      }
    }
  }
  
  @MpaasClassInfo(ExportJarName="unknown", Level="base-component", Product=":android-phone-wallet-ant3d")
  private final class ImageTask
    implements Runnable
  {
    /**
     * Supplied by the caller; attachImages recycles these only when releaseBitmap is true and the
     * attach reaches recognition start.
     */
    List<Bitmap> bitmapList;
    boolean releaseBitmap;
    
    public ImageTask(List<Bitmap> bitmapList, boolean releaseBitmap)
    {
      this.bitmapList = bitmapList;
      this.releaseBitmap = releaseBitmap;
    }
    
    @Override
    public final void run()
    {
      long time = System.currentTimeMillis();
      try
      {
        LogUtil2.info("RecognitionFalcon", "ImageTask , run");
        // Same reset as OptionTask: frames are dropped and previous targets detached before the
        // new list is attached.
        RecognitionFalcon.this.running.set(false);
        RecognitionFalcon.this.recManager.dettachTarget(null);
        RecognitionFalcon.this.attachImages(this.bitmapList, this.releaseBitmap);
      }
      catch (Exception e)
      {
        LogUtil2.error("RecognitionFalcon", "ImageTask , exception", e);
      }
      LogUtil2.info("RecognitionFalcon", "ImageTask timeCoast = " + (System.currentTimeMillis() - time));
    }
  }
}
