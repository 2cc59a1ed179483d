package com.alibaba.ariver.commonability.core.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * onCreate and onDestroy bracket an object's lifetime. onCreate receives the context and creation
 * parameters.
 */
@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface LifeCycle {
    /**
     * call at creator
     *
     * @param context:
     * @param param:
     */
    void onCreate(Context context, JSONObject param);

    /**
     * call at destroy
     */
    void onDestroy();
}
