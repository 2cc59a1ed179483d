// Stand-in for a ShareSDK platform (Weibo, WeChat, QQ...). No outside service: the user is the one
// named by the system property "signin.openId" (signs in, shares) or, when it is unset, a user who cancels.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.userId != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.userId = null;
        db.userName = null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing here. In ShareSDK, this call turns off signing in through the platform's own
     * app.
     */
    public void SSOSetting(boolean disable) {
    }

    /**
     * Calls the listener at once on the caller's thread with an empty result map. ShareSDK instead
     * asks the platform and answers later. An unset or empty signin.openId gives onCancel.
     */
    public void showUser(String account) {
        String openId = System.getProperty("signin.openId", "");
        if (openId.isEmpty()) {
            listener.onCancel(this, ACTION_USER_INFOR);
            return;
        }
        db.userId = openId;
        db.userName = name + "-" + openId;
        listener.onComplete(this, ACTION_USER_INFOR, new HashMap<>());
    }

    public void share(ShareParams params) {
        if (System.getProperty("signin.openId", "").isEmpty()) {
            listener.onCancel(this, ACTION_SHARE);
        } else {
            listener.onComplete(this, ACTION_SHARE, new HashMap<>());
        }
    }

    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String imageUrl;
        private String url;
        private String titleUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }
    }
}
