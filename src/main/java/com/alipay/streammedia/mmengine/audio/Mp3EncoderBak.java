/*
 * Encodes 16-bit PCM samples into MP3 through native methods from the ijkengine-mp3 library. A
 * caller loads the library once, calls audioEncoderInitMp3 with the recording parameters, calls
 * audioEncoder4Mp3 for each buffer, calls audioMp3Flush when recording stops, and calls
 * audioEncoderDestory last. The channel count saved at init decides whether each buffer is split
 * into left and right arrays. Native Errors and negative results are rethrown as
 * MMNativeException.
 */
package com.alipay.streammedia.mmengine.audio;

import com.alipay.streammedia.mmengine.MMNativeException;
import com.alipay.streammedia.utils.SoLoadLock;

import tv.danmaku.ijk.media.player.IjkLibLoader;

public class Mp3EncoderBak {
  /**
   * Set only after a successful load, so a failed load is tried again on the next call; volatile
   * makes the flag visible across threads.
   */
  private static volatile boolean mIsLibLoaded = false;
  private static final IjkLibLoader sLocalLibLoader = new IjkLibLoader() {
    @Override
    public final void loadLibrary(String libName) {
      System.loadLibrary(libName);
    }
  };

  private int          sampleRate;
  private int          audioFormat;
  private int audioType;
  private final Object stateLock = new Object();

  /**
   * Locks on SoLoadLock.class, so two threads holding that lock never load at the same time. A
   * null loader falls back to System.loadLibrary, and a linking Error is rethrown as
   * MMNativeException.
   */
  public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    synchronized (SoLoadLock.class) {
      if (!mIsLibLoaded) {
        if (libLoader == null) {
          libLoader = sLocalLibLoader;
        }
        try {
          libLoader.loadLibrary("ijkengine-mp3");
          mIsLibLoaded = true;
        } catch(Error e) {
          throw new MMNativeException(MMNativeException.NativeExceptionCode.RUNTIME_ERROR,  e);
        }
      }
    }
  }

  /*
* 音频编码mp3初始化
* */
  public int audioEncoderInitMp3( AudioRecoderParams params) {

        try {
            sampleRate = params.getSampleRate();
            audioFormat = params.getFormat();
            // The channel count, read later by audioEncoder4Mp3 to choose between the stereo and
            // mono paths.
            audioType = params.getNumberOfChannels();
            lameInit(params.getSampleRate(), params.getNumberOfChannels(),params.getEncodeBitRate(),params.getQuality4Mp3());
        } catch (Error e) {
          throw new MMNativeException(MMNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    return 0;
  }
/*
* 进行音乐编码
* */
  public int audioEncoder4Mp3(short[] buffer, int bufferReadResult, byte[] mp3buf) {
    try {
      int retCode;
      if (audioType == 2){
        //双声道
        int lBufferSize = bufferReadResult / 2;
        short[] lBuf = new short[lBufferSize];
        short[] rBuf = new short[lBufferSize];
        int lCount = 0, rCount = 0;
        for(int i = 0; i < buffer.length && i < lBufferSize * 2;i++){
          if (i % 2 == 0) {
            lBuf[lCount] = buffer[i];
            lCount++;
          } else {
            rBuf[rCount] = buffer[i];
            rCount++;
          }
        }

        retCode = lameEncode(lBuf, rBuf, lBufferSize, mp3buf);
      } else {
        //单声道
        retCode = lameEncode(buffer, buffer, bufferReadResult, mp3buf);
      }

      if (retCode < 0) {
        throw new MMNativeException(retCode);
      }
      return retCode;
    } catch (Error e) {
      throw new MMNativeException(MMNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
    }
  }

  /*
* 编码flush 比如停止录制的时候，需要把最后的数据编码出来
* */
  public int audioMp3Flush( byte[] mp3buf) {
    try {
        int retCode = lameFlush(mp3buf);

        if (retCode < 0) {
          throw new MMNativeException(retCode);
        }

        return retCode;
    } catch (Error e){
      throw new MMNativeException(MMNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
    }
  }

  /*
* 音频编码释放
* */
  public void audioEncoderDestory() {
    try {
        lameClose();
    } catch (Error e){
      throw new MMNativeException(MMNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
    }
  }

 private native void lameInit(int inSamplerate,int outChnnel,int inBrate,int quality);

 private native int lameEncode(short[] left, short[] right, int samples, byte[] mp3buf);

 private native int lameFlush(byte[] mp3buf);

 private native void lameClose();


}
