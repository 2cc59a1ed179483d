/*
 * Serializable record for one city, read from JSON by field name: display name, pinyin, adcode and
 * optional coordinates.
 */
package com.mpaas.mriver.jsapi.city.view;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
public class City implements Serializable {
    public String name;
    public String pinyin;
    public String adcode;
    public Double latitude;
    public Double longitude;
}
