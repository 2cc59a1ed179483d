package com.zenvabex.asiangameshz.h5.model;

import java.io.Serializable;

/**
 * 公益分享信息: asianWelfareShare{name, configLink, locnUrl}, the fields of a news share
 */
public class WelShareBean implements Serializable {

    private InforShareBean.ShareBean asianWelfareShare;

    public InforShareBean.ShareBean getAsianWelfareShare() {
        return asianWelfareShare;
    }
}
