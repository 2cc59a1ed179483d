// Stand-in for the framework's common share panel service: the share channels (as the share SDKs number them:
// 8 WeChat, 512 QQ, 4 Weibo, 1024 friends, 4096 DingTalk) and their menu items.
package com.alipay.mobile.framework.service.common.share;

import android.content.Context;

import com.alipay.mobile.commonui.widget.item.PopMenuItem;

import java.util.ArrayList;
import java.util.List;

public class CommonShareService {
    private static final int[] TYPES = {8, 512, 4, 1024, 4096};
    private static final String[] NAMES = {"微信", "QQ", "微博", "好友", "钉钉"};

    public List<Integer> getShareTypeList(Context context, String bizType) {
        List<Integer> types = new ArrayList<>();
        for (int type : TYPES) {
            types.add(type);
        }
        return types;
    }

    public ArrayList<PopMenuItem> getSharePopMenuItem(Context context, List<Integer> types) {
        ArrayList<PopMenuItem> items = new ArrayList<>();
        for (Integer type : types) {
            int i;
            for (i = 0; i < TYPES.length && TYPES[i] != type; i++) {
            }
            PopMenuItem item = new PopMenuItem(i < NAMES.length ? NAMES[i] : String.valueOf(type), android.R.drawable.ic_menu_share);
            item.setType(type);
            items.add(item);
        }
        return items;
    }
}
