// Stand-in for the mini-program container kernel (host, not rebuilt): an app activity's enter and exit animations.
package com.alibaba.ariver.app.api.activity;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityAnimBean implements Parcelable {
    public int enterAnim;
    public int exitAnim;

    public ActivityAnimBean() {
    }

    protected ActivityAnimBean(Parcel in) {
        enterAnim = in.readInt();
        exitAnim = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(enterAnim);
        dest.writeInt(exitAnim);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActivityAnimBean> CREATOR = new Creator<ActivityAnimBean>() {
        @Override
        public ActivityAnimBean createFromParcel(Parcel in) {
            return new ActivityAnimBean(in);
        }

        @Override
        public ActivityAnimBean[] newArray(int size) {
            return new ActivityAnimBean[size];
        }
    };
}
