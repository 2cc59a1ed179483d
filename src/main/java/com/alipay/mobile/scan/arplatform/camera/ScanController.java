/*
 * Receives camera preview frames and, while scanning is on and the executor is empty, wraps a
 * frame in a ScanTask run by the ScanTaskExecutor. Frames are skipped, with a buffer given
 * straight back, while scanning is off or the executor still holds work. A task scans a recorded
 * frame when prepareCameraData loaded one, else the live frame, and a result the engine reports as
 * successful turns scanning off until setScanEnable(true). destroy tears the engine down at once
 * or defers it to the running task.
 */
package com.alipay.mobile.scan.arplatform.camera;

import android.graphics.Rect;
import android.hardware.Camera;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.bqcscanservice.impl.BQCScanTask;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.autotest.CameraFrameReader;
import com.alipay.mobile.scan.arplatform.autotest.FrameTimeClock;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-arplatform")
public class ScanController implements Camera.PreviewCallback
{
	private static final String TAG = ScanController.class.getSimpleName();
	private BQCScanEngine mEngine;
	private ScanTaskExecutor mScanTaskExecutor;
	private ScanTask scanTask;
	/**
	 * Volatile because the preview thread and the task thread both read it and a task can clear
	 * it.
	 */
	private volatile boolean scanEnable = false;
	private Camera.Size previewSize;
	private byte[] cameraBuffer1 = null;
	private byte[] cameraBuffer2 = null;
	private Rect scanRegion = null;
	/**
	 * Starts at 1 and rises once per started task; its parity picks which buffer goes back to the
	 * camera.
	 */
	private int taskIdx = 1;
	/**
	 * -1 means not yet read from the camera.
	 */
	private int previewFormat = -1;

	private CameraFrameReader reader;
	private FrameTimeClock clock;
	
	/**
	 * Each task clears its engine when it finishes, so a task processes one frame.
	 */
	@SuppressWarnings("deprecation")
	@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-arplatform")
	private final class ScanTask extends BQCScanTask
	{
		private BQCScanEngine engine;
		private boolean destroyPending = false;
		private volatile boolean running;

		public ScanTask(BQCScanEngine engine)
		{
			this.engine = engine;
		}

		/**
		 * If the task is running, teardown is left to onScanFinished; otherwise the controller's
		 * engine is destroyed now.
		 */
		public final synchronized void cancelScan()
		{
			if (running)
			{
				destroyPending = true;
			}
			else
			{
				destroyEngine(mEngine);
			}
		}

		/**
		 * Returns null when scanning is off, the task has no engine, or the engine throws.
		 */
		private BQCScanResult processFrame()
		{
			if (scanEnable && engine != null)
			{
				try
				{
					return engine.process(mData, mCamera, scanRegion, mPreviewSize, mPreviewFormat);
				}
				catch (Exception e)
				{
					Logger.e(TAG, "scan task doInBackground exception", e);
				}
			}

			return null;
		}

		@Override
		protected final void onPostExecute(Object result)
		{
			onScanFinished((BQCScanResult) result);
		}

		/**
		 * The synchronized block pairs with cancelScan, so a cancel that arrived during processing
		 * destroys the engine here.
		 */
		private void onScanFinished(BQCScanResult scanResult)
		{
			if (scanEnable && engine != null)
			{
				try
				{
					boolean scanSucceed = engine.onProcessFinish(scanResult);
					if (scanSucceed)
					{
						ScanController.this.scanEnable = false;
					}
				} 
				catch (Exception e)
				{
					Logger.e(TAG, "scan task onPostExecute exception");
				}
			}
			
			synchronized (this)
			{
				if (destroyPending)
				{
					destroyEngine(engine);
				}
				
				engine = null;
				running = false;
			}
		}

		/**
		 * Runs on the executor thread and calls onScanFinished directly.
		 */
		@Override
		public final void run()
		{
			running = true;
			onPreExecute();
			BQCScanResult scanResult = processFrame();
			onScanFinished(scanResult);
		}
	}

	public ScanController(BQCScanEngine engine)
	{
		mEngine = engine;
		mScanTaskExecutor = new ScanTaskExecutor();
		mScanTaskExecutor.open();
	}
	
	public void prepareCameraData(String datFile) {
		reader = new CameraFrameReader();
		reader.read(datFile);
	}
	
	public void setCameraBuffers(byte[] buffer1, byte[] buffer2) {
		this.cameraBuffer1 = buffer1;
		this.cameraBuffer2 = buffer2;
	}

	/**
	 * 图片预览回调
	 */
	@Override
	public void onPreviewFrame(final byte[] data, final Camera camera)
	{
		if (data == null || camera == null)
		{
			return;
		}

		if (!scanEnable)
		{
			camera.addCallbackBuffer(getCallbackBuffer());
			return;
		}
		
		// Re-read after resetPreviewSize nulls the size.
		if (previewSize == null || previewFormat < 0)
		{
			try
			{
				Camera.Parameters parameters = camera.getParameters();
				previewSize = parameters.getPreviewSize();
				previewFormat = parameters.getPreviewFormat();
			}
			catch (Throwable e)
			{
				Logger.e(TAG, "getParameters failed", e);
			}
		}
		
		if (!mScanTaskExecutor.isEmpty())
		{
			// 仍有任务在执行，丢弃这一帧
			camera.addCallbackBuffer(getCallbackBuffer());
			return;
		}
		
		byte[] rawData = null;
		// Recorded frames are looked up by time measured from the first scanned frame.
		if (reader != null)
		{
			if (clock == null)
			{
				clock = new FrameTimeClock();
				clock.start();
			}
			
			rawData = reader.getFrameAtTime(clock.getCurrentFrameTime());
		}
		
		if (rawData == null)
		{
			rawData = data;
		}

		scanTask = new ScanTask(mEngine);
		scanTask.setData(rawData, camera, previewSize, previewFormat);

		mScanTaskExecutor.execute(scanTask);
		++taskIdx;
		
		// E.g. after the first task taskIdx is 2, so cameraBuffer1 is returned; skipped frames
		// before any task return cameraBuffer2.
		camera.addCallbackBuffer(getCallbackBuffer());
	}
	
	public void resetPreviewSize()
	{
		previewSize = null;
	}
	
	private byte[] getCallbackBuffer()
	{
		byte[] cameraBuffer = null;
		if (taskIdx % 2 == 0)
		{
			cameraBuffer = cameraBuffer1;
		}
		else
		{
			cameraBuffer = cameraBuffer2;
		}
		return cameraBuffer;
	}

	/**
	 * Each enable calls start on the engine again.
	 */
	public void setScanEnable(boolean enable)
	{
		scanEnable = enable;
		if(scanEnable && mEngine != null){
			mEngine.start();
		}
		Logger.e(TAG, "setScanEnable(" + enable + ")");
	}
	
	public boolean isScanEnable()
	{
		return scanEnable;
	}

	public void setScanRegion(Rect region)
	{
		scanRegion = region;
	}

	/**
	 * Closes the executor, drops both buffers and frees the recorded frames after the engine
	 * teardown.
	 */
	public void destroy()
	{
		if (scanTask != null)
		{
			scanTask.cancelScan();
		}
		else
		{
			destroyEngine(mEngine);
		}
		mScanTaskExecutor.close();
		scanTask = null;
		cameraBuffer1 = null;
		cameraBuffer2 = null;
		
		if (reader != null) {
			reader.destroy();
		}
	}

	private void destroyEngine(BQCScanEngine engine)
	{
		if (engine != null)
		{
			try
			{
				engine.destroy();
			}
			catch (Exception e)
			{
				Logger.e(TAG, "engine destroy exception", e);
			}
		}
	}
}
