/*
 * Owns one Android camera for the AR scan flow, and posts every open, switch, close, parameter,
 * torch and preview-callback change as a Runnable to one camera Handler, so those steps run in
 * posting order on that thread. Opening picks the first camera with the requested facing, reports
 * it through Callback.onCameraOpen, then configures it and reports onParametersSetted.
 * setPreviewCallback must follow configuration because it sizes the frame buffers from mParameters
 * and hands them to the ScanController that receives preview frames. After each parameter change,
 * ScanController is told to re-read the preview size. Most failures are logged and passed to the
 * ErrorCallback with a K code.
 */
package com.alipay.mobile.scan.arplatform.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alipay.camera.AutoFocusManager;
import com.alipay.camera.CameraConfigurationManager;
import com.alipay.camera.base.AntCamera;
import com.alipay.camera.util.CameraConfigurationUtils;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.config.DeviceConfigManager;
import com.alipay.mobile.scan.arplatform.monitor.ErrorCallback;
import com.alipay.mobile.scan.arplatform.monitor.K;

import java.util.List;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-arplatform")
public class CameraManager
{

	private static final String TAG = "CameraManager";

	/**
	 * Notifications run on the camera handler thread: onCameraOpen right after the device opens
	 * and before it is configured, onParametersSetted after configuration with the parameters read
	 * back from the camera, onCameraClose only when a camera was actually closed, and
	 * onCameraOpenError only when openCamera throws.
	 */
	@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-arplatform")
	public static interface Callback
	{
		public void onCameraOpen(AntCamera camera, int cameraId);
		public void onParametersSetted(AntCamera camera, Camera.Parameters parameters);
		public void onCameraClose();
		public void onCameraOpenError();
	}

	/**
	 * Empty implementation of each Callback method; subclass it to override only the notifications
	 * needed.
	 */
	@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-arplatform")
	public static class SimpleCallback implements Callback
	{
		public void onCameraOpen(AntCamera camera, int cameraId){}
		public void onParametersSetted(AntCamera camera, Camera.Parameters parameters){}
		public void onCameraClose(){}
		public void onCameraOpenError(){}
	}


	/**
	 * Milliseconds between auto-focus cycles, passed to AutoFocusManager in startFocus.
	 */
	private static final long AUTO_FOCUS_INTERVAL = 2000L;

	
	// 0 表示没动作，1 表示打开成功，-1 表示打开失败
	public int openCameraAction = 0;
	
	/**
	 * Open camera or null; it is written only inside posted Runnables, and a held camera is
	 * released before another is opened.
	 */
	private AntCamera mCamera;

	/**
	 * Id, orientation, facing and info of the open camera are set together on each successful open
	 * or switch and put back to defaults by reset.
	 */
	private int mCameraId = 0;
	private ScanController mScanController;
	private int mCameraOrientation = 0;
	/**
	 * switchCamera opens the facing opposite to this value.
	 */
	private int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
	private Camera.CameraInfo mCameraInfo;
	private CameraConfigurationManager mConfigManager;
	/**
	 * Created only when the constructor gets no Handler, so cleanup quits only a thread this class
	 * started.
	 */
	private HandlerThread mCameraHandlerThread;
	private Handler mCameraHandler;
	private AutoFocusManager mAutoFocusManager;
	private String focusMode;
	private boolean isTorchOn;
	
	/**
	 * Parameters currently in effect: read back after configuration or replaced by accepted SLAM
	 * parameters; setPreviewCallback and isTorchSupported read them.
	 */
	private Camera.Parameters mParameters;
	/**
	 * Target of restoreSlamCameraParameters; set after configuration and again just before SLAM
	 * parameters are tried.
	 */
	private Camera.Parameters mOriginalParameters;
	
	/**
	 * Shared by all instances; null until hasFrontFacingCamera first probes the device.
	 */
	private static Boolean hasFrontCamera;
	
	private ErrorCallback mErrorCallback;


	/**
	 * With a null cameraHandler a dedicated HandlerThread is started and its looper backs
	 * mCameraHandler; otherwise work goes to the caller's handler, which cleanup never quits.
	 */
	public CameraManager(BQCScanEngine engine, Handler cameraHandler)
	{
		AlipayApplication alipayApplication = AlipayApplication.getInstance();
		Context context = alipayApplication.getApplicationContext();
		if (cameraHandler == null)
		{
			mCameraHandlerThread = new HandlerThread("AR-Camera-Handler");
			mCameraHandlerThread.start();
			mCameraHandler = new Handler(mCameraHandlerThread.getLooper());
		}
		else
		{
			mCameraHandler = cameraHandler;
		}
		
		mConfigManager = new CameraConfigurationManager(context, null, null, null);
		mScanController = new ScanController(engine);
	}

	
	/**
	 * Failure paths call mErrorCallback directly, so set it before any camera operation can fail.
	 */
	public void setErrorCallback(ErrorCallback callback) {
		this.mErrorCallback = callback;
	}

	/**
	 * Applied at once on the calling thread, not posted; enabling also starts the engine through
	 * ScanController.
	 */
	public void setScanEnabled(final boolean enable)
	{
		if (mScanController != null)
		{
			mScanController.setScanEnable(enable);
		}
	}

	/**
	 * The region is handed to the engine with each processed frame; null is stored as given.
	 */
	public void setScanRegion(Rect rect)
	{
		Logger.d(TAG, "setScanRegion, rect is " + rect);
		if (mScanController != null)
		{
			mScanController.setScanRegion(rect);
		}
	}

	/**
	 * 打开指定方向的摄像头
	 */
	public void openCamera(final int camFacing, final Callback callback)
	{
		// Posted, so the camera opens later; the outcome shows through callback and
		// openCameraAction.
		runInCameraHandlerThread(new Runnable()
		{
			public void run()
			{
				try
				{
					// Releases a camera left open by an earlier call before another is opened.
					if (mCamera != null)
					{
						mCamera.release();
						mCamera = null;
					}

					int cameraCount = Camera.getNumberOfCameras();
					if (cameraCount > 0)
					{
						// Opens the first id whose facing matches; if none matches, nothing is
						// opened, no callback fires and openCameraAction keeps its value.
						for (int i = 0; i < cameraCount; ++i)
						{
							Camera.CameraInfo camInfo = new Camera.CameraInfo();
							Camera.getCameraInfo(i, camInfo);

							if (camInfo.facing == camFacing)
							{
								Logger.d(TAG, "Opening camera, id " + i);
								mCamera = AntCamera.open(i, "ARScan");
								Logger.d(TAG, "Camera opened: " + mCamera + "  " + mCamera.getCamera());
								
								mCameraId = i;
								mCameraInfo = camInfo;
								mCameraOrientation = camInfo.orientation;
								mCameraFacing = camInfo.facing;
								
								// Fires before parameters are configured.
								if (callback != null)
								{
									callback.onCameraOpen(mCamera, mCameraId);
								}

								// Config parameters
								configCameraParameters(mCamera, mCameraId, callback);
								
								// A parameter set the camera rejects is reported inside
								// configCameraParameters and still leaves this at 1.
								openCameraAction = 1;
								return;
							}
						}
					}
					else
					{
						Logger.e(TAG, "No cameras");
					}
				}
				catch (Throwable e)
				{
					// Any Throwable from opening or configuring marks the attempt as failed.
					openCameraAction = -1;
					Logger.e(TAG, "Failed to open camera", e);
					if (callback != null)
					{
						callback.onCameraOpenError();
					}
					
					mErrorCallback.onError(K.OPEN_CAMERA_ERROR, e.getMessage());
				}
			}
		});
	}

	/**
	 * Starts from parameters computed by the configuration manager, adds the desired settings,
	 * focus mode and zoom 0, and applies them, repeating the same steps once if the camera throws.
	 * If both attempts fail it reports CONFIG_CAMERA_ERROR yet carries on, so the stored
	 * parameters and focus mode come from what the camera actually holds.
	 */
	private void configCameraParameters(AntCamera camera, int cameraId, final Callback callback)
	{
		Camera.Parameters parameters = mConfigManager.initFromCameraParameters(camera);

		boolean autoFocus = false;
		// 不使用持续对焦时使用自动对焦
		if (!DeviceConfigManager.getInstance().getArScanConfig().useContinuousFocus())
		{
			autoFocus = true;
		}

		try {
			mConfigManager.setDesiredCameraParameters(camera, parameters, cameraId);
			CameraConfigurationUtils.setFocus(parameters, autoFocus);
			if(parameters.isZoomSupported()) {
				parameters.setZoom(0); // 设置为默认zoom值，让系统自动去配置
			}
			camera.setParameters(parameters);
		} catch (RuntimeException re) {
			Logger.w(TAG, "Camera rejected parameters. Try again");
			// The retry repeats the same calls on the same parameters object.
			try {
				mConfigManager.setDesiredCameraParameters(camera, parameters, cameraId);
				CameraConfigurationUtils.setFocus(parameters, autoFocus);
				if (parameters.isZoomSupported()) {
					parameters.setZoom(0); // 设置为默认zoom值，让系统自动去配置
				}

				camera.setParameters(parameters);
			} catch (RuntimeException ex) {
				Logger.w(TAG, "Camera rejected parameters again. No configuration");
				mErrorCallback.onError(K.CONFIG_CAMERA_ERROR, ex.getMessage() + "|" + cameraId);
				Logger.e(TAG, "Failed to configCameraParameters", ex);
			}
		}

		// Read back from the camera so they reflect what it accepted, not what was requested.
		mParameters = camera.getParameters();
		mOriginalParameters = camera.getParameters();
		// startFocus runs periodic auto-focus only when this read-back mode is auto.
		focusMode = mParameters.getFocusMode();
		
		// Makes ScanController re-read preview size and format on its next scanned frame.
		mScanController.resetPreviewSize();
		
		if (callback != null)
		{
			callback.onParametersSetted(camera, mParameters);
		}
	}

	/**
	 * 切换摄像头
	 */
	public void switchCamera(final Callback callback)
	{
		// Closes the current camera and opens the first one facing the other way; without a front
		// camera nothing changes. Unlike openCamera, errors here do not call onCameraOpenError.
		runInCameraHandlerThread(new Runnable()
		{
			public void run()
			{
				// For example a current facing of CAMERA_FACING_BACK gives CAMERA_FACING_FRONT.
				final int camFacing = (mCameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) 
						? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;

				try
				{
					Logger.d(TAG, "switchCamera");
					// Only checks for a front camera, using the cached probe.
					if (hasFrontFacingCamera())
					{
						if (mCamera != null)
						{
							Logger.d(TAG, "Closing camera " + mCamera + ", id " + mCameraId);
							// Preview stops and the buffer callback is detached before release;
							// the torch flag is cleared along with the device it described.
							mCamera.stopPreview();
							mCamera.setPreviewCallbackWithBuffer(null);
							mCamera.release();
							mCamera = null;
							isTorchOn = false;
							Logger.d(TAG, "Camera closed");
						}

						int cameraCount = Camera.getNumberOfCameras();
						for (int i = 0; i < cameraCount; ++i)
						{
							Camera.CameraInfo camInfo = new Camera.CameraInfo();
							Camera.getCameraInfo(i, camInfo);

							if (camInfo.facing == camFacing)
							{
								Logger.d(TAG, "Opening camera, id " + i);
								mCamera = AntCamera.open(i, "ARScan");
								Logger.d(TAG, "Camera opened: " + mCamera);
								mCameraId = i;
								mCameraInfo = camInfo;
								mCameraOrientation = camInfo.orientation;
								mCameraFacing = camInfo.facing;
								
								if (callback != null)
								{
									callback.onCameraOpen(mCamera, mCameraId);
								}
								
								// Config parameters
								configCameraParameters(mCamera, mCameraId, callback);
								
								openCameraAction = 1;
								return;
							}
						}
					}
					else
					{
						Logger.d(TAG, "No front facing camera");
					}
				}
				catch (Throwable e)
				{
					openCameraAction = -1;
					Logger.e(TAG, "Failed to switch camera", e);
					
					// The error report carries the facing that was being opened.
					mErrorCallback.onError(K.SWITCH_CAMERA_ERROR, camFacing, e.getMessage());
				}
			}
		});
	}

	/**
	 * 关闭摄像头
	 */
	public void closeCamera(final Callback callback)
	{
		// Does nothing, not even the callback, when no camera is open.
		runInCameraHandlerThread(new Runnable()
		{
			public void run()
			{
				try
				{
					if (mCamera != null)
					{
						Logger.d(TAG, "Closing camera " + mCamera + ", id " + mCameraId);
						mCamera.stopPreview();
						mCamera.setPreviewCallbackWithBuffer(null);
						mCamera.release();
						mCamera = null;
						Logger.d(TAG, "Camera closed");
						isTorchOn = false;

						if (callback != null)
						{
							callback.onCameraClose();
						}
					}
				}
				catch (Throwable e)
				{
					Logger.e(TAG, "Failed to close camera", e);
					
					mErrorCallback.onError(K.CLOSE_CAMERA_ERROR, e.getMessage());
				}
			}
		});
	}
	
	/**
	 * Must run after configuration, since it reads mParameters; a null value throws and is
	 * reported as SET_PREVIEW_CALLBACK_ERROR.
	 */
	public void setPreviewCallback()
	{
		runInCameraHandlerThread(new Runnable()
		{
			public void run()
			{
				if (mCamera != null)
				{
					try
					{
						Camera.Size ps = mParameters.getPreviewSize();
						int format = mParameters.getPreviewFormat();
						
						int width = (ps != null) ? ps.width : -1;
						int height = (ps != null) ? ps.height : -1;
						
						if (width != -1 && height != -1 && format != -1)
						{
							// Bytes per frame from preview size and format, e.g. 1280x720 NV21 at
							// 12 bits per pixel gives 1280*720*12/8 = 1,382,400.
							final int sz = width * height * ImageFormat.getBitsPerPixel(format) / 8;
					        byte[] cameraBuffer = new byte[sz];
					        // Only the first buffer is queued here; ScanController holds both and
					        // gives one back to the camera after each frame.
					        mCamera.addCallbackBuffer(cameraBuffer);
					        
					        byte[] cameraBuffer2 = new byte[sz];
					        mScanController.setCameraBuffers(cameraBuffer, cameraBuffer2);
					        
					        Logger.d(TAG, "requestPreviewFrameWithBuffer");
					        mCamera.setPreviewCallbackWithBuffer(mScanController);
						}
					}
					catch (Throwable e)
					{
						mErrorCallback.onError(K.SET_PREVIEW_CALLBACK_ERROR, e.getMessage());
						Logger.e(TAG, "setPreviewCallback error", e);
					}
				}
			}
		});
	}
	
	/**
	 * Saves the camera's current parameters as the originals, stops preview, tries the given ones,
	 * then restarts preview whether or not they were accepted; on rejection mParameters keeps its
	 * old value.
	 */
	public void configSlamCameraParameters(final Camera.Parameters params)
	{
        runInCameraHandlerThread(new Runnable() {
            @Override
            public void run() {
            	if (mCamera == null)
				{
					Logger.d(TAG, "configSlamCameraParameters: camera has been released");
					return;
				}

                try
                {
                    mOriginalParameters = mCamera.getParameters();
                    // The buffer callback is cleared and not put back, so frames stop reaching
                    // ScanController until setPreviewCallback runs again.
                    mCamera.setPreviewCallbackWithBuffer(null);
                    mCamera.stopPreview();

                    try
                    {
            			mCamera.setParameters(params);
            			mParameters = params;
            		}
                    catch (RuntimeException re)
                    {
            			// Ignore, cannot config slam preview size
                    	Logger.w(TAG, "Camera rejected parameters, not config slam preview size");
            		}
                    
                    mScanController.resetPreviewSize();
                    mCamera.startPreview();
                } 
                catch (Throwable tr)
                {
                    Logger.e(TAG, "configSlamCameraParameters exception", tr);
                    mErrorCallback.onError(K.CONFIG_SLAM_PARAMS_ERROR, tr.getMessage());
                }
            }
        });
	}

	/**
	 * Puts back the parameters saved by the last configSlamCameraParameters, or those from
	 * configuration if it never ran, then restarts preview without the buffer callback.
	 */
	public void restoreSlamCameraParameters()
	{
		runInCameraHandlerThread(new Runnable() {
			@Override
			public void run() {
				if (mCamera == null)
				{
					Logger.d(TAG, "restoreSlamCameraParameters: camera has been released");
					return;
				}
				
                try
                {
                	mCamera.setPreviewCallbackWithBuffer(null);
					mCamera.stopPreview();

					try
					{
						mCamera.setParameters(mOriginalParameters);
						mParameters = mOriginalParameters;
					}
					catch (RuntimeException re)
					{
						// Ignore, cannot config slam preview size
						Logger.w(TAG, "Camera rejected parameters, not config slam preview size");
					}
					
					mScanController.resetPreviewSize();
					mCamera.startPreview();
				}
                catch (Throwable tr)
                {
                    Logger.e(TAG, "restoreSlamCameraParameters exception", tr);
                    mErrorCallback.onError(K.CONFIG_SLAM_PARAMS_ERROR, tr.getMessage());
                }
            }
        });
	}
	
	/**
	 * Runs on the calling thread and creates a new AutoFocusManager on each call when the focus
	 * mode is auto.
	 */
	public void startFocus() {
		if(null != mCamera && TextUtils.equals(focusMode, Camera.Parameters.FOCUS_MODE_AUTO)) {
			mAutoFocusManager = new AutoFocusManager(AlipayApplication.getInstance().getApplicationContext(), mCamera);
			mAutoFocusManager.setAutoFocusInterval(AUTO_FOCUS_INTERVAL);	
			mAutoFocusManager.startAutoFocus();
		}
	}
	
	/**
	 * Stops only the last AutoFocusManager created, and only while the focus mode is auto.
	 */
	public void stopFocus(){
		if(null != mCamera && TextUtils.equals(focusMode, Camera.Parameters.FOCUS_MODE_AUTO)) {
			if(null != mAutoFocusManager) {
				mAutoFocusManager.stop();
			}
		}
	}

	/**
	 * Changes the torch only when the requested state differs from what the configuration manager
	 * reads from the camera, then restarts auto-focus if a manager exists; errors are logged but
	 * not reported to the ErrorCallback.
	 */
	public void setTorch(final boolean newSetting)
	{
		runInCameraHandlerThread(new Runnable()
		{
			
			@Override
			public void run()
			{
				if(null != mCamera)
				{
					try
					{
						if (newSetting != mConfigManager.getTorchState(mCamera))
						{
							mConfigManager.setTorch(mCamera, newSetting);
							if (mAutoFocusManager != null) {
								mAutoFocusManager.restart();
							}
							
							isTorchOn = newSetting;
						}
					}
					catch (Throwable tr)
					{
						Logger.e(TAG, "setTorch exception", tr);
					}
				}
			}
		});
	}
	
	/**
	 * Supported when either the torch or the on flash mode is listed; false with no camera, no
	 * parameters or on error.
	 */
	public boolean isTorchSupported() {
		if(mCamera != null && mParameters != null) {
			try {
				List<String> stringList = mParameters.getSupportedFlashModes();
                return stringList != null && (stringList.contains(Camera.Parameters.FLASH_MODE_TORCH)
                        || stringList.contains(Camera.Parameters.FLASH_MODE_ON));
            } catch (Throwable tr) {
                Logger.e(TAG, "isTorchSupported exception", tr);
            }
		}
		
		return false;
	}
	
	/**
	 * Last state set by setTorch, cleared on close, switch and reset; not re-read from the camera.
	 */
	public boolean isTorchOn() {
		return isTorchOn;
	}

	/**
	 * reset runs at once on the calling thread while the close is posted, so the fields are
	 * defaulted before the camera is released; no callback is passed.
	 */
	public void release()
	{
		Logger.d(TAG, "release");
		reset();
		closeCamera(null);
	}

	/**
	 * Posted, so it runs after work already queued; the scan controller and saved parameters are
	 * nulled afterwards.
	 */
	public void cleanup()
	{
		runInCameraHandlerThread(new Runnable()
		{
			public void run()
			{
				Logger.d(TAG, "cleanup");
				if (mCameraHandlerThread != null)
				{
					mCameraHandlerThread.quit();
				}
				mScanController.destroy();
				mScanController = null;
				mAutoFocusManager = null;
				mParameters = null;
				mOriginalParameters = null;
			}
		});
	}

	/**
	 * Defaults only the bookkeeping fields; the camera, its parameters and the scan controller are
	 * left as they are.
	 */
	public void reset()
	{
		Logger.d(TAG, "reset");
		mCameraId = 0;
		mCameraOrientation = 0;
		mCameraInfo = null;
		mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
		focusMode = null;
		isTorchOn = false;
		openCameraAction = 0;
	}

	/**
	 * Loads recorded frames that ScanController scans in place of live data.
	 */
	public void prepareCameraData(String datFile) 
	{
		if (mScanController != null)
		{
			mScanController.prepareCameraData(datFile);
		}
	}
	
	/**
	 * Indicates whether the device has a front facing camera or not
	 * @return true if a front facing camera is available on the device
	 */
	public static boolean hasFrontFacingCamera() {
		// Probed on the first call; later calls return the cached result.
		if(null == hasFrontCamera) {
			hasFrontCamera = findCameraWithFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
		}
		return hasFrontCamera;
	}

	/**
	 * An error reading one camera's info is logged and the search goes on with the next id.
	 */
	private static boolean findCameraWithFacing(final int camFacing) {
		int cameraCount = Camera.getNumberOfCameras();
		if (cameraCount > 0) {
			// Find a camera with the passed in facing
			for (int i = 0; i < cameraCount; ++i) {
				try {
					Camera.CameraInfo camInfo = new Camera.CameraInfo();
					Camera.getCameraInfo(i, camInfo);

					if (camInfo.facing == camFacing) {
						return true;
					}
				} catch (Throwable e) {
					Logger.e(TAG, "findCameraWithFacing exception", e);
				}
			}
		}
		return false;
	}
	
	public AntCamera getCamera()
	{
		if (mCamera == null)
		{
			return null;
		}
		return mCamera;
	}

	public int getCameraOrientation() {
		return mCameraOrientation;
	}

	public int getCameraFacing()
	{
		return mCameraFacing;
	}
	
	/**
	 * Changes only which facing switchCamera treats as current; no camera is opened or closed.
	 */
	public void setCameraFacing(int cameraFacing)
	{
		mCameraFacing = cameraFacing;
	}

	public Camera.CameraInfo getCameraInfo() {
		return mCameraInfo;
	}
	
	public Camera.Parameters getCameraParameters() {
		return mParameters;
	}
	
	public Camera.Parameters getOriginalCameraParameters() {
		return mOriginalParameters;
	}

	/**
	 * Posted operations run one at a time in posting order on the handler's thread, e.g.
	 * openCamera followed by setPreviewCallback runs in that order.
	 */
	public void runInCameraHandlerThread(Runnable runnable)
	{
		if (mCameraHandler != null)
		{
			mCameraHandler.post(runnable);
		}
	}
}
