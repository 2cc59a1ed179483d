// Stand-in for the mini-program container kernel (host, not rebuilt): an app's entry (title, icon) as its start shows it.
package com.alibaba.ariver.app.api;

public class EntryInfo implements android.os.Parcelable {
    public String title;
    public String iconUrl;
    public String desc;
    public String slogan;
    public boolean isOffline;

    public EntryInfo() {
    }

    protected EntryInfo(android.os.Parcel in) {
        title = in.readString();
        iconUrl = in.readString();
        desc = in.readString();
        slogan = in.readString();
        isOffline = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(iconUrl);
        dest.writeString(desc);
        dest.writeString(slogan);
        dest.writeInt(isOffline ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EntryInfo> CREATOR = new Creator<EntryInfo>() {
        @Override
        public EntryInfo createFromParcel(android.os.Parcel in) {
            return new EntryInfo(in);
        }

        @Override
        public EntryInfo[] newArray(int size) {
            return new EntryInfo[size];
        }
    };
}
