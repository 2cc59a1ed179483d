/*
 * Holds static helpers for the mini-app popup menu: a fixed table of JavaScript callback sources
 * keyed by menu item id, a lookup of a menu item by id, three on/off switches read from the
 * process-cached config service, and a scale factor based on screen size. The script table is
 * filled once in the static initializer and is only read afterwards, through getCallbackScript.
 * Each switch method reads its own config key and falls back to a default when the value is empty.
 */
package com.mpaas.mriver.integration.view.menu;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public class TinyMenuUtils {

    /**
     * Maps a menu item id to the source of a JavaScript function; an id without an entry yields
     * null from getCallbackScript.
     */
    private static final Map<String, String> callbackScripts = new HashMap<>();

    static {
        // Shortcut result callback. It only acts when the user agent does not contain 'iPhone'. It
        // reads a per-app flag stored under the key 'tip' plus the app id. The first time (flag
        // not '1') it stores '1' and shows an explanatory alert; on later calls it shows a toast.
        // When res.showDetailDialog is set, both paths skip the alert or plain toast and show a
        // toast only if res.needShowToast is set. showToast picks a message for error 6, for error
        // 7 or for success, and shows nothing otherwise.
        String shortCutScript = "function (res) {\n" +
                "  var tipKey = 'tip{%APP_ID%}'\n" +
                "  function showToast(res) {\n" +
                "    if (res && res.error == 6) {\n" +
                "      AlipayJSBridge.call('toast', {\n" +
                "        content: '{%APP_NAME%}快捷方式已存在',\n" +
                "        duration: 2000\n" +
                "      }, function () {\n" +
                "\n" +
                "      });\n" +
                "    } else if (res && res.error == 7) {\n" +
                "      AlipayJSBridge.call('toast', {\n" +
                "        content: '已取消添加',\n" +
                "        duration: 2000\n" +
                "      }, function () {\n" +
                "\n" +
                "      });\n" +
                "    } else if (res && res.success) {\n" +
                "      AlipayJSBridge.call('toast', {\n" +
                "        content: '已添加',\n" +
                "        duration: 2000\n" +
                "      }, function () {\n" +
                "\n" +
                "      });\n" +
                "    }\n" +
                "  }\n" +
                "  if (navigator.userAgent && navigator.userAgent.indexOf('iPhone') < 0) {\n" +
                "    AlipayJSBridge.call('getAPDataStorage', {\n" +
                "      type: \"user\",\n" +
                "      business: \"setShortCut\",\n" +
                "      key: tipKey,\n" +
                "    }, function (result) {\n" +
                "      if (result.data != '1') {\n" +
                "        AlipayJSBridge.call('setAPDataStorage', {\n" +
                "          type: \"user\",\n" +
                "          business: \"setShortCut\",\n" +
                "          key: tipKey,\n" +
                "          value: '1'\n" +
                "        }, function (result) {\n" +
                "        });\n" +
                "\n" +
                "        if (res && res.showDetailDialog) {\n" +
                "          if (res.needShowToast) {\n" +
                "            showToast(res)\n" +
                "          }\n" +
                "          return;\n" +
                "        }\n" +
                "\n" +
                "        AlipayJSBridge.call('alert', {\n" +
                "          title: '提示',\n" +
                "          message: '已尝试添加到桌面，如果在桌面未能找到该小程序的图标，请检查系统权限设置中是否开启了“创建桌面快捷方式”功能 ',\n" +
                "          button: '确定'\n" +
                "        }, function (e) {\n" +
                "        });\n" +
                "      } else {\n" +
                "        if (res && res.showDetailDialog) {\n" +
                "          if (res.needShowToast) {\n" +
                "            showToast(res)\n" +
                "          }\n" +
                "          return;\n" +
                "        }\n" +
                "        showToast(res)\n" +
                "      }\n" +
                "    });\n" +
                "  }\n" +
                "}";
        // Share result callback. It returns early when res.message contains 'canceled', then
        // builds share options from res.channelName and sends them through shareToChannel, which
        // also posts a remote log with the channel and share result. Some channel names get
        // different option shapes. For 'ALPContact', off Android or on Android with client version
        // at least 10.1.0, it first snapshots the view and uploads the snapshot, using any
        // returned multimediaID as iconUrl. It still shares when the snapshot or the upload yields
        // nothing.
        String shareScript = "function(res){\n" +
                " var msg=res[\"message\"]||\"\";\n" +
                " if(msg.indexOf('canceled')>=0){return;}\n" +
                " var enableTabBar = AlipayJSBridge.startupParams.enableTabBar === true || AlipayJSBridge.startupParams.enableTabBar === 'YES' ? '&enableTabBar=YES' : '';\n" +
                " var schema = 'alipays://platformapi/startapp?appId={%APP_ID%}' + enableTabBar;\n" +
                " var href = '{%APP_URL%}';\n" +
                " var supportAndroidSnapshot = (compareAlipayVersion('10.1.0') > -1);\n" +
                " var isAndroid = /android/i.test(window.navigator.userAgent);\n" +
                " var opts = {\n" +
                " name: res.channelName,\n" +
                " param: {\n" +
                " contentType: 'url',\n" +
                " title: '{%APP_NAME%}',\n" +
                " content: '{%APP_DESC%}' || '支付宝小程序-{%APP_NAME%}',\n" +
                " imageUrl: '{%APP_ICON%}',\n" +
                " iconUrl: '{%APP_ICON%}',\n" +
                " url: 'alipays://platformapi/startapp?appId={%APP_ID%}&page='+encodeURIComponent(href)+'&chInfo=ch_share__chsub_'+res.channelName\n" +
                " }\n" +
                " }; \n" +
                " if (res.channelName === 'Weibo') {\n" +
                " opts.param.url = 'https://ds.alipay.com/?scheme=' + encodeURIComponent(opts.param.url);\n" +
                " }\n" +
                " if (res.channelName === 'Weixin' ||\n" +
                " res.channelName === 'QQ' ||\n" +
                " res.channelName === 'WeixinTimeLine' ||\n" +
                " res.channelName === 'QQZone') {\n" +
                " opts = {\n" +
                " name: res.channelName,\n" +
                " param: {\n" +
                " title: '{%APP_NAME%}',\n" +
                " content: '{%APP_DESC%}' || '支付宝小程序-{%APP_NAME%}',\n" +
                " url: '',\n" +
                " imageUrl: '{%APP_ICON%}',\n" +
                " otherParams: {\n" +
                " bizType: 'COMMON_CONFIG',\n" +
                " shareTitle: '',\n" +
                " iconURL: '{%APP_ICON%}',\n" +
                " btn1: '取消',\n" +
                " btn1A: '',\n" +
                " btn2: '去看看',\n" +
                " btn2A: 'alipays://platformapi/startapp?appId={%APP_ID%}&page='+encodeURIComponent(href)+'&chInfo=ch_share__chsub_'+res.channelName,\n" +
                " preContent: '#吱口令#长按复制此条消息，打开支付宝即可使用[{%APP_NAME%}]小程序',\n" +
                " endContent: ''\n" +
                " }\n" +
                " }\n" +
                " };\n" +
                " }\n" +
                " if (res.channelName === 'ALPTimeLine' && '{%APP_DESC%}') {\n" +
                " opts.param.title += ' - {%APP_DESC%}'\n" +
                " }\n" +
                " if (res.channelName === 'ALPContact' && (!isAndroid || (isAndroid && supportAndroidSnapshot))) {\n" +
                " opts = {\n" +
                " name: res.channelName,\n" +
                " param: {\n" +
                " contentType: 'tinyApp',\n" +
                " title: '{%APP_NAME%}',\n" +
                " content: '{%APP_DESC%}' || '支付宝小程序-{%APP_NAME%}',\n" +
                " url: 'alipays://platformapi/startapp?appId={%APP_ID%}&page='+encodeURIComponent(href)+'&chInfo=ch_share__chsub_'+res.channelName,\n" +
                " otherParams: {\n" +
                " appName:'{%APP_NAME%}',\n" +
                " appIcon:'{%APP_ICON%}',\n" +
                " appType:'小程序'\n" +
                " }\n" +
                " }\n" +
                " };\n" +
                " AlipayJSBridge.call('snapshot', {\n" +
                " range: isAndroid ? 'embedview' : 'screen',\n" +
                " dataType: 'fileURL',\n" +
                " saveToGallery: false\n" +
                " }, function (result) {\n" +
                " console.log('snapshot>>>>> ', result);\n" +
                " if(result.fileURL) {\n" +
                " AlipayJSBridge.call('uploadImage', {\n" +
                " data: result.fileURL, // base64编码过的图片字节流 或 图片的文件URL“file://xxxx”\n" +
                " dataType: 'fileURL',\n" +
                " compress: 3,\n" +
                " business: \"multiMedia\" // 可选， 默认为“NebulaBiz”\n" +
                " }, function (result) {\n" +
                " console.log('uploadImage>>>>> ', result);\n" +
                " if(result.multimediaID) {\n" +
                " opts.param.iconUrl = result.multimediaID;\n" +
                " }\n" +
                " shareToChannel();\n" +
                " });\n" +
                " } else {\n" +
                " shareToChannel();\n" +
                " }\n" +
                " });\n" +
                " } else {\n" +
                " shareToChannel();\n" +
                " }\n" +
                " function shareToChannel() {\n" +
                " console.log('opts>>>>', opts);\n" +
                " AlipayJSBridge.call('shareToChannel', opts , function(data){\n" +
                "\n" +
                " var appId = AlipayJSBridge.startupParams.appId;\n" +
                " AlipayJSBridge.call('remoteLog', {\n" +
                " spmId: 'MiniApp_' + appId + '.' + location.hash.replace(/\\./g, '_DOT_'),\n" +
                " bizType: 'TinyAppBiz-' + appId,\n" +
                " actionId: 'auto_share',\n" +
                " param4: 'channel=' + data.channelName + '^shareResult=' + data.shareResult\n" +
                " });\n" +
                " });\n" +
                " }\n" +
                " function compareAlipayVersion(targetVersion) {\n" +
                " var ver = navigator.userAgent.match(/AlipayClient\\/([\\d.]+) /i) || [];\n" +
                " var tar = targetVersion.split('.');\n" +
                " var result = 0;\n" +
                " if (ver[1]) {\n" +
                " ver = ver[1].split('.');\n" +
                " }\n" +
                "\n" +
                " for (var _v, _t, i = 0; i < 3; i++) {\n" +
                " _v = ver[i] || 0;\n" +
                " _t = tar[i] || 0;\n" +
                "\n" +
                " if (+_t < +_v) {\n" +
                " result = 1;\n" +
                " break;\n" +
                " } else if (+_t > +_v) {\n" +
                " result = -1;\n" +
                " break;\n" +
                " }\n" +
                " }\n" +
                " return result;\n" +
                " }\n" +
                "}";
        // Shows a short error toast only when res.error is truthy; any other result is ignored.
        String errorToastScript = "function(res){if(res&&res.error){AlipayJSBridge.call(\"toast\",{content:\"系统异常，请检查网络后重试\",duration:1000},function(){})}}";
        // These three ids are the only ones with callbacks. The scripts contain {%APP_ID%}-style
        // placeholders, and they are stored and returned with those placeholders unreplaced.
        callbackScripts.put("1004", shortCutScript);
        // compareAlipayVersion in this script compares the first three dot-separated parts of the
        // client version in the user agent against the target. For example, client 10.1.2 against
        // 10.1.0 gives 1. A user agent without a version counts as 0.0.0 and gives -1, so the
        // snapshot path is then taken only off Android.
        callbackScripts.put("1002", shareScript);
        callbackScripts.put("1015", errorToastScript);
    }

    /**
     * 查找对应的MenuItem
     */
    public static TinyMenuItemData getItemDataById(List<TinyMenuItemData> data, String mid) {
        // Returns null for a null or empty list or an empty id. Otherwise the first non-null item
        // whose getMid() equals mid wins, so with duplicate ids the later items are never
        // returned.
        if (data != null && !data.isEmpty() && !TextUtils.isEmpty(mid)) {
            for (TinyMenuItemData datum : data) {
                if (datum != null && mid.equals(datum.getMid())) {
                    return datum;
                }
            }
        }
        return null;
    }

    /**
     * Returns the raw script text, or null for any id other than 1004, 1002 or 1015.
     */
    public static String getCallbackScript(String mid) {
        return callbackScripts.get(mid);
    }

    /**
     * Defaults to true: an absent or empty config value is treated as 'yes'. Any other value
     * counts as true only if it equals 'yes', ignoring case.
     */
    public static boolean supportTinyClosePreventEvent() {
        String config = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("ta_supportTinyClosePreventEvent", null);
        if (TextUtils.isEmpty(config)) {
            config = "yes";
        }
        return "yes".equalsIgnoreCase(config);
    }

    /**
     * Defaults to true below Android 8.0 (API 26) and to false otherwise. A non-empty config value
     * overrides the default in either direction, and is true only for 'yes' in any case.
     */
    public static boolean getMenuPaddingTopSwitch() {
        boolean isDefaultExp28 = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            isDefaultExp28 = true;
        }
        String switchValue = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("ta_menuPaddingTopComp", null);
        if (!TextUtils.isEmpty(switchValue)) {
            isDefaultExp28 = "yes".equalsIgnoreCase(switchValue);
        }
        return isDefaultExp28;
    }

    /**
     * Defaults to true when the config is empty, but unlike the other switches it compares
     * case-sensitively, so 'YES' yields false.
     */
    public static boolean modalMenuLayoutMatchParent() {
        String result = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("ta_modalMenuLayoutMatchParent", null);
        if (TextUtils.isEmpty(result)) {
            result = "yes";
        }
        return "yes".equals(result);
    }

    /**
     * Scales the menu to the shorter screen side in dp, relative to a 375 dp baseline, and clamps
     * the result to 0.9..1.3. Using min makes the result independent of orientation.
     */
    public static float getMenuScale(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int h = dm.heightPixels;
        int w = dm.widthPixels;
        float density = DimensionUtil.getDensity(context);
        // Example: a 1080 px short side at density 3 gives 360 / 375 = 0.96. A 1600 px side at
        // density 2 gives 2.13, which is capped to 1.3. A 480 px side at density 1.5 gives 0.853,
        // which is raised to 0.9.
        float scale = 1.0f * Math.min(h, w) / density / 375;
        if (scale < 0.9f) {
            scale = 0.9f;
        } else if (scale > 1.3f) {
            scale = 1.3f;
        }
        return scale;
    }

}
