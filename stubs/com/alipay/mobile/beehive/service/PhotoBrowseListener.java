// Stand-in for the beehive photo service's browse listener.
package com.alipay.mobile.beehive.service;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;

public interface PhotoBrowseListener {
    boolean onPhotoDelete(List<PhotoInfo> deletedList, Bundle option);

    boolean onLongPressMenuClick(Activity activity, PhotoInfo photoInfo, PhotoMenu menu);

    boolean onBottomMenuClick(Activity activity, List<PhotoInfo> photos, PhotoMenu menu);
}
