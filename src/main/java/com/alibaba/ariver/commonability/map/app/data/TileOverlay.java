/*
 * Describes a map tile layer by base URL, type, tile size and z-index, and turns a tile's x, y and
 * z into that tile's URL. getMergeUrl builds a URL template from url and type once and caches it
 * in mMergeUrl, then getTileUrl fills in the template's placeholders. The cached template is left
 * out of JSON serialization and out of equals and hashCode, which compare the other five fields.
 */
package com.alibaba.ariver.commonability.map.app.data;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;
import java.util.Arrays;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class TileOverlay implements Serializable {

    public String url;
    public int type;
    /**
     * The cache is filled lazily by getMergeUrl and is not reset if url or type change later, so a
     * non-empty template, once built, keeps being returned.
     */
    @JSONField(serialize = false)
    private String mMergeUrl;
    public int tileWidth;
    public int tileHeight;
    public int zIndex;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof TileOverlay)) {
            return false;
        } else {
            TileOverlay st = (TileOverlay) obj;
            return TextUtils.equals(this.url, st.url)
                    && this.type == st.type
                    && this.tileWidth == st.tileWidth
                    && this.tileHeight == st.tileHeight
                    && this.zIndex == st.zIndex;
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{url, type, tileWidth, tileHeight, zIndex});
    }

    public String getMergeUrl() {
        // Type 0 treats url as a base and appends a path pattern, so url "t" becomes
        // "t/${z}/${x}-${y}-${z}.png".
        if (type == 0) {
            if (TextUtils.isEmpty(mMergeUrl)) {
                mMergeUrl = url + "/${z}/${x}-${y}-${z}.png";
            }
            return mMergeUrl;
        } else if (type == 1) {
            if (TextUtils.isEmpty(mMergeUrl)) {
                mMergeUrl = url;
            }
            return mMergeUrl;
        }
        return "";
    }

    public String getTileUrl(int x, int y, int z) {
        String mergeUrl = getMergeUrl();
        if (!TextUtils.isEmpty(mergeUrl)) {
            String xStr = String.valueOf(x);
            String yStr = String.valueOf(y);
            String zStr = String.valueOf(z);
            // Both the ${x} and {x} forms are accepted, and the ${...} form is replaced first,
            // since replacing {x} first would leave a stray $. With x=3, y=5, z=7,
            // "t/${z}/${x}-${y}-${z}.png" becomes "t/7/3-5-7.png".
            mergeUrl = mergeUrl.replace("${x}", xStr)
                    .replace("{x}", xStr)
                    .replace("${y}", yStr)
                    .replace("{y}", yStr)
                    .replace("${z}", zStr)
                    .replace("{z}", zStr);
        } else {
            // An empty template, including a null one from type 1 with no url, gives an empty URL.
            mergeUrl = "";
        }
        return mergeUrl;
    }
}
