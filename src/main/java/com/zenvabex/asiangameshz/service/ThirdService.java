/*
 * Connects the IThirdService contract to ShareSDK and the Alipay SDK. Each login method clears the
 * platform's cached authorization, attaches a listener and calls showUser. The listener then
 * flattens the platform's user record into a String map for ThirdListener.onComplete. Share
 * methods build Platform.ShareParams from a ShareBean, using a link share when type is "1" and an
 * image share otherwise, and report only success, failure or cancel. Results arrive later through
 * ShareSDK callbacks, so the caller's listener must stay usable after each method returns. aliAuth
 * is the one synchronous method.
 */
package com.zenvabex.asiangameshz.service;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.sharesdk.alipay.friends.Alipay;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.AuthTask;
import com.zenvabex.asiangameshz.api.IThirdService;
import com.zenvabex.asiangameshz.api.listener.ThirdListener;
import com.zenvabex.asiangameshz.api.model.ShareBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方信息授权
 */
public class ThirdService extends IThirdService {

    /**
     * No setup is needed, because every method fetches its platform from ShareSDK on demand.
     */
    @Override
    protected void onCreate(Bundle bundle) {

    }

    /**
     * 微博登录
     *
     * @param loginListener
     */
    @Override
    public void weiboLogin(final ThirdListener loginListener) {
        // The platform is looked up on each call, and the listener set below replaces any earlier
        // one before showUser starts the request.
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        // Clearing a still-valid authorization means showUser must authorize again, so each login
        // asks the user afresh instead of reusing the cached account.
        if (weibo.isAuthValid()) {
            //移除授权状态和本地缓存
            weibo.removeAccount(true);
        }
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                // The Throwable is only printed; loginListener.onError receives no detail about
                // the cause.
                t.printStackTrace();
                loginListener.onError();
            }

            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> res) {
                // Keys filled: plat and openId always, then nickName, sex and headUrl only when
                // non-empty, and province and city when the location can be split.
                Map<String, String> map = new HashMap<>();
                // Source tag that the receiver uses to tell the maps apart: "2" here, "3" for
                // WeChat and "4" for QQ.
                map.put("plat", "2");
                // Put unconditionally, even if the platform database returns null for the user id.
                map.put("openId", platform.getDb().getUserId());
                if (!TextUtils.isEmpty(platform.getDb().getUserName())) {
                    map.put("nickName", platform.getDb().getUserName());
                }
                // Gender mapping: "m" becomes "1" and "f" becomes "2"; any other non-empty value
                // leaves sex out of the map.
                if (!TextUtils.isEmpty(platform.getDb().getUserGender())) {
                    if ("m".equals(platform.getDb().getUserGender())) {
                        map.put("sex", "1");
                    } else if ("f".equals(platform.getDb().getUserGender())) {
                        map.put("sex", "2");
                    }
                }
                if (!TextUtils.isEmpty(platform.getDb().getUserIcon())) {
                    map.put("headUrl", platform.getDb().getUserIcon());
                }
                // Splits location on a space. For example, "Zhejiang Hangzhou" gives province
                // "Zhejiang" and city "Hangzhou". A one-word location puts province, then throws
                // on index 1, so city is missing. A missing location key throws a
                // NullPointerException before either value is put.
                try {
                    map.put("province", res.get("location").toString()
                            .split(" ")[0]);
                    map.put("city", res.get("location").toString()
                            .split(" ")[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached even when location parsing failed, so callers get a map without province
                // or city rather than an error.
                loginListener.onComplete(map);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                // A cancelled Weibo login is reported through onError, so callers see it the same
                // as a failure.
                loginListener.onError();

            }
        });
        // Passing null asks for the authorized user's own profile; the result comes back
        // asynchronously through the listener set above.
        weibo.showUser(null);
    }

    /**
     * 微信登录
     *
     * @param loginListener
     */
    @Override
    public void wechatLogin(final ThirdListener loginListener) {
        // Same flow as weiboLogin, with a different plat tag and cancel handling.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (wechat.isAuthValid()) {
            wechat.removeAccount(true);
        }
        wechat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                t.printStackTrace();
                loginListener.onError();
            }

            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> res) {
                Map<String, String> map = new HashMap<>();
                // "3" marks a WeChat login in the map sent to the listener.
                map.put("plat", "3");
                map.put("openId", platform.getDb().getUserId());
                if (!TextUtils.isEmpty(platform.getDb().getUserName())) {
                    map.put("nickName", platform.getDb().getUserName());
                }
                if (!TextUtils.isEmpty(platform.getDb().getUserGender())) {
                    if ("m".equals(platform.getDb().getUserGender())) {
                        map.put("sex", "1");
                    } else if ("f".equals(platform.getDb().getUserGender())) {
                        map.put("sex", "2");
                    }
                }
                if (!TextUtils.isEmpty(platform.getDb().getUserIcon())) {
                    map.put("headUrl", platform.getDb().getUserIcon());
                }
                // Same space split of location as the Weibo path, with the same partial results on
                // missing or one-word values.
                try {
                    map.put("province", res.get("location").toString()
                            .split(" ")[0]);
                    map.put("city", res.get("location").toString()
                            .split(" ")[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loginListener.onComplete(map);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                // Unlike Weibo, cancellation here goes to onCancel.
                loginListener.onCancel();

            }
        });
        wechat.showUser(null);
    }

    /**
     * QQ登录
     */
    @Override
    public void qqLogin(final ThirdListener loginListener) {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        if (qq.isAuthValid()) {
            qq.removeAccount(true);
        }
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                t.printStackTrace();
                // Console tracing of each callback; the listener call that follows carries no
                // extra data.
                System.out.println("失败回调");
                loginListener.onError();
            }

            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> res) {
                System.out.println("收到回调");
                Map<String, String> map = new HashMap<>();
                // "4" marks a QQ login.
                map.put("plat", "4");
                map.put("openId", platform.getDb().getUserId());
                if (!TextUtils.isEmpty(platform.getDb().getUserName())) {
                    map.put("nickName", platform.getDb().getUserName());
                }
                if (!TextUtils.isEmpty(platform.getDb().getUserGender())) {
                    if ("m".equals(platform.getDb().getUserGender())) {
                        map.put("sex", "1");
                    } else if ("f".equals(platform.getDb().getUserGender())) {
                        map.put("sex", "2");
                    }
                }
                if (!TextUtils.isEmpty(platform.getDb().getUserIcon())) {
                    map.put("headUrl", platform.getDb().getUserIcon());
                }
                try {
                    // QQ reads separate province and city keys instead of splitting location. Both
                    // puts share one try, so a missing province key skips city as well.
                    map.put("province", res.get("province").toString());
                    map.put("city", res.get("city").toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loginListener.onComplete(map);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                System.out.println("取消回调");
                loginListener.onCancel();
            }
        });
        // Starts authorization and the profile fetch; the outcome arrives only through the
        // listener.
        qq.showUser(null);
    }

    /**
     * 支付宝授权，返回授权结果
     *
     * @param activity
     * @param autoInfoStr
     * @return
     */
    @Override
    public Map<String, String> aliAuth(Activity activity, String autoInfoStr) {
        // authV2 runs synchronously and blocks until the user finishes, so this should be called
        // off the main thread. The second argument asks the SDK to show its loading UI. The
        // returned map comes straight from the SDK without changes.
        AuthTask authTask = new AuthTask(activity);
        return authTask.authV2(autoInfoStr, true);
    }

    @Override
    public void weiboShare(ShareBean shareBean, final ThirdListener loginListener) {
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        // The constant-first equals tolerates a null type, so null or any value other than "1"
        // falls into the image branch.
        if ("1".equals(shareBean.getType())) {
            // For type "1", Weibo uses a text share and puts the link into the text instead of
            // setting a URL field.
            sp.setShareType(Platform.SHARE_TEXT);
            sp.setTitle(shareBean.getTitle());
            // Content and URL joined by one space; for example, content "Hi" and url "u" give text
            // "Hi u".
            sp.setText(shareBean.getContent() + " " + shareBean.getUrl());
            sp.setImageUrl(shareBean.getImageUrl());
        } else {
            sp.setShareType(Platform.SHARE_IMAGE);
            // In image mode, ShareBean's title and content are ignored in favour of this fixed
            // caption.
            sp.setText("赋能亚运" );
            sp.setImageUrl(shareBean.getImageUrl());
        }
        // SSOSetting(true) is applied before sharing here, as in the WeChat, Moments, QQ and QZone
        // paths; aliShare skips it.
        weibo.SSOSetting(true);
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> res) {
                // The SDK's res is discarded, so success always reaches the listener as an empty
                // map.
                Map<String, String> map = new HashMap<>();
                loginListener.onComplete(map);
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                loginListener.onError();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                loginListener.onCancel();
            }
        });
        // 执行图文分享
        weibo.share(sp);
    }

    @Override
    public void wechatShare(ShareBean shareBean, final ThirdListener loginListener) {
        // For type "1", this builds a web-page share with title, text, image and link; otherwise
        // it sends only the image URL, with empty title and text.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        if ("1".equals(shareBean.getType())) {
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(shareBean.getTitle());
            sp.setText(shareBean.getContent());
            sp.setImageUrl(shareBean.getImageUrl());
            sp.setUrl(shareBean.getUrl());
        } else {
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setTitle("");
            sp.setText("");
            sp.setImageUrl(shareBean.getImageUrl());
        }
        // Serializes the share parameters with fastjson and prints them to stdout.
        System.out.println("wechatShare" + JSONObject.toJSONString(sp));
        wechat.SSOSetting(true);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> res) {
                Map<String, String> map = new HashMap<>();
                loginListener.onComplete(map);
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                loginListener.onError();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                loginListener.onCancel();
            }
        });
        // 执行图文分享
        wechat.share(sp);
    }

    @Override
    public void wechatcShare(ShareBean shareBean, final ThirdListener loginListener) {
        // Uses the Moments platform with the same parameter layout as wechatShare, but without the
        // debug print.
        Platform wechatM = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        if ("1".equals(shareBean.getType())) {
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(shareBean.getTitle());
            sp.setText(shareBean.getContent());
            sp.setImageUrl(shareBean.getImageUrl());
            sp.setUrl(shareBean.getUrl());
        } else {
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setTitle("");
            sp.setText("");
            sp.setImageUrl(shareBean.getImageUrl());
        }
        wechatM.SSOSetting(true);
        wechatM.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> res) {
                // Empty map on success, as in every share method here.
                Map<String, String> map = new HashMap<>();
                loginListener.onComplete(map);
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                loginListener.onError();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                loginListener.onCancel();
            }
        });
        // 执行图文分享
        wechatM.share(sp);
    }

    @Override
    public void aliShare(ShareBean shareBean, final ThirdListener loginListener) {
        // Same parameter layout as wechatShare; this is the only share method that does not call
        // SSOSetting.
        Platform ali = ShareSDK.getPlatform(Alipay.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        if ("1".equals(shareBean.getType())) {
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(shareBean.getTitle());
            sp.setText(shareBean.getContent());
            sp.setImageUrl(shareBean.getImageUrl());
            sp.setUrl(shareBean.getUrl());
        } else {
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setTitle("");
            sp.setText("");
            sp.setImageUrl(shareBean.getImageUrl());
        }
        ali.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> res) {
                // The Alipay result map is not forwarded; only the fact of success is reported.
                Map<String, String> map = new HashMap<>();
                loginListener.onComplete(map);
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                loginListener.onError();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                loginListener.onCancel();
            }
        });
        // 执行图文分享
        ali.share(sp);
    }

    @Override
    public void qqShare(ShareBean shareBean, final ThirdListener loginListener) {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        if ("1".equals(shareBean.getType())) {
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(shareBean.getTitle());
            sp.setText(shareBean.getContent());
            sp.setImageUrl(shareBean.getImageUrl());
            // QQ takes the link through setTitleUrl rather than setUrl.
            sp.setTitleUrl(shareBean.getUrl());
        } else {
            // The image branch sets only the image URL, leaving title and text unset instead of
            // empty.
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setImageUrl(shareBean.getImageUrl());
        }
        qq.SSOSetting(true);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> res) {
                Map<String, String> map = new HashMap<>();
                loginListener.onComplete(map);
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                loginListener.onError();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                loginListener.onCancel();
            }
        });
        // 执行图文分享
        qq.share(sp);
    }

    @Override
    public void qzoneShare(ShareBean shareBean, final ThirdListener loginListener) {
        // Same layout as qqShare: setTitleUrl carries the link, and the image branch sets only the
        // image URL.
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        if ("1".equals(shareBean.getType())) {
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(shareBean.getTitle());
            sp.setText(shareBean.getContent());
            sp.setImageUrl(shareBean.getImageUrl());
            sp.setTitleUrl(shareBean.getUrl());
        } else {
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setImageUrl(shareBean.getImageUrl());
        }
        qzone.SSOSetting(true);
        qzone.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> res) {
                // Success, failure and cancel map directly onto the listener's three callbacks,
                // with no data beyond an empty map.
                Map<String, String> map = new HashMap<>();
                loginListener.onComplete(map);
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                loginListener.onError();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                loginListener.onCancel();
            }
        });
        // 执行图文分享
        qzone.share(sp);
    }

    /**
     * Nothing is released; listeners attached to ShareSDK platforms are not removed here.
     */
    @Override
    protected void onDestroy(Bundle bundle) {

    }
}
