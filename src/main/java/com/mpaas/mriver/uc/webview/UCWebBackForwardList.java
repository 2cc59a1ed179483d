/*
 * Exposes UC's WebBackForwardList as APWebBackForwardList and treats a null list as empty history,
 * giving index -1, size 0 and null items. History items are wrapped through DynamicProxy as
 * APWebHistoryItem instances.
 */
package com.mpaas.mriver.uc.webview;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.nebula.api.webview.APWebBackForwardList;
import com.mpaas.mriver.nebula.api.webview.APWebHistoryItem;
import com.uc.webview.export.WebBackForwardList;

@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product", Product = ":com-mpaas-mriver-mriveruc")
public class UCWebBackForwardList implements APWebBackForwardList {
    private WebBackForwardList mList;

    public UCWebBackForwardList(WebBackForwardList list) {
        mList = list;
    }

    @Override
    public int getCurrentIndex() {
        if (mList == null) {
            return -1;
        }
        return mList.getCurrentIndex();
    }

    @Override
    public APWebHistoryItem getCurrentItem() {
        // A missing current item returns null instead of a proxy over null.
        if (mList == null || mList.getCurrentItem() == null) {
            return null;
        }
        return DynamicProxy.dynamicProxy(APWebHistoryItem.class, mList.getCurrentItem());
    }

    @Override
    public APWebHistoryItem getItemAtIndex(int index) {
        // The index goes to the UC list unchanged, and a null result there gives null here.
        if (mList == null || mList.getItemAtIndex(index) == null) {
            return null;
        }
        return DynamicProxy.dynamicProxy(APWebHistoryItem.class, mList.getItemAtIndex(index));
    }

    @Override
    public int getSize() {
        if (mList == null) {
            return 0;
        }
        return mList.getSize();
    }
}
