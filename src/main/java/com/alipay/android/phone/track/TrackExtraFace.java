/*
 * Face tracking settings: a face count and smile, blink and mouth flags, with equality and hashing
 * based on those four fields.
 */
package com.alipay.android.phone.track;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="base-component", Product=":android-phone-wallet-ant3d")
public class TrackExtraFace
  extends TrackExtra
{
  public boolean blinkDetect;
  public int faceNum;
  public boolean mouthDetect;
  public boolean smileDetect;
  public boolean useSyncMode;
  
  /**
   * The feature flags start false and useSyncMode starts true; faceNum keeps its default of 0.
   */
  public TrackExtraFace()
  {
    super(TYPE_FACE);
    this.smileDetect = false;
    this.blinkDetect = false;
    this.mouthDetect = false;
    this.useSyncMode = true;
  }
  
  @Override
  public String toString()
  {
    return "TrackExtraFace{faceNum=" + this.faceNum + ", smileDetect:" + this.smileDetect + ", blinkDetect:" + this.blinkDetect + ", mouthDetect:" + this.mouthDetect + '}';
  }
  
  @Override
  public boolean equals(Object o)
  {
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    TrackExtraFace face = (TrackExtraFace)o;
    // useSyncMode is left out of equals, hashCode and toString, so two instances that differ only
    // in it are equal.
    return (this.faceNum == face.faceNum) && (this.smileDetect == face.smileDetect) && (this.blinkDetect == face.blinkDetect) && (this.mouthDetect == face.mouthDetect);
  }
  
  @Override
  public int hashCode()
  {
    // For example, faceNum 1 with only smileDetect true gives ((1*31+1)*31+0)*31+0 = 30752.
    return ((this.faceNum * 31 + (this.smileDetect ? 1 : 0)) * 31 + (this.blinkDetect ? 1 : 0)) * 31 + (this.mouthDetect ? 1 : 0);
  }
}
