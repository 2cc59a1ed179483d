/*
 * Supplies the adapter factory's parts: when initAdapter runs, it installs an AlipayExecutor
 * through setExecutor and an AlipayLog through setL.
 */
package com.alipay.multimedia.adapter.alipay;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.adapter.AdapterFactory;


@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class AlipayAdapterFactory extends AdapterFactory {

    @Override
    protected void initAdapter() {
        setExecutor(new AlipayExecutor());
        setL(new AlipayLog());
    }
}
