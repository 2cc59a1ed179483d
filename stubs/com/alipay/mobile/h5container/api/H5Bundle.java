// Stand-in for the H5 container's page parameters: "url" names the page to load.
package com.alipay.mobile.h5container.api;

import android.os.Bundle;

public class H5Bundle {
    private Bundle params = new Bundle();

    public H5Bundle() {
    }

    public H5Bundle(Bundle params) {
        this.params = params;
    }

    public void setParams(Bundle params) {
        this.params = params;
    }

    public Bundle getParams() {
        return params;
    }
}
