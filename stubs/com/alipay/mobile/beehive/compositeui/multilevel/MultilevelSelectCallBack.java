// Stand-in for the beehive multi-level select (a UI widget library, not rebuilt): its outcome.
package com.alipay.mobile.beehive.compositeui.multilevel;

import com.alibaba.fastjson.JSONArray;

public interface MultilevelSelectCallBack {
    void onSuccess(JSONArray result);

    void onCancel();
}
