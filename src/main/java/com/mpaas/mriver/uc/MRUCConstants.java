/*
 * Shared scene codes and string keys used to trigger and track UC initialization.
 */
package com.mpaas.mriver.uc;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 常量定义
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriveruc")
public interface MRUCConstants {

    /**
     * Scene codes for the scene argument of MRUCInitChooserProxy.triggerInit.
     */
    int SCENE_NORMAL = 0;
    int SCENE_SCHEME_LAUNCH = 1;
    int SCENE_SYMBOL_LINK = 2;
    int SCENE_AROME_PRELOAD = 3;

    /**
     * mriver版本的UC初始化完成的信号
     */
    String MR_ACTION_UC_INIT_FINISH = "mr_action_uc_init_finish";

    /**
     * 主进程上UC初始化是否成功的标记
     */
    String KEY_MAIN_UCODEX_INIT_SUCCESS = "KEY_MAIN_UCODEX_INIT_SUCCESS";
}
