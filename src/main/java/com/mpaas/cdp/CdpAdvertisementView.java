/*
 * Layout view for one ad space whose behaviour lives in a separate ICdpAdvertisementViewLogic
 * object. Each constructor first creates com.mpaas.cdp.ui.CdpAdvertisementViewLogic by reflection,
 * passing itself in, then has that logic set up the view from the attributes. If creation fails,
 * the error is logged, every forwarding method does nothing, and getLogic returns null.
 */
package com.mpaas.cdp;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.api.MCdpApi;

import java.lang.reflect.Constructor;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class CdpAdvertisementView  extends AURelativeLayout {
    private static final String TAG = "CdpAdvertisementView";

    /**
     * Stays null when reflective creation fails, and each use checks for that.
     */
    private ICdpAdvertisementViewLogic mLogic;

    public CdpAdvertisementView(Context context) {
        super(context);
        // initView forwards only when mLogic exists, so the logic has to be created first.
        initLogic();
        initView(context, null);
    }

    public CdpAdvertisementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLogic();
        initView(context, attrs);
    }

    public CdpAdvertisementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLogic();
        initView(context, attrs);
    }

    /**
     * Loading by name leaves no compile-time reference to the logic class, whose public
     * constructor must take exactly one CdpAdvertisementView. Any exception, including a missing
     * class or a ClassCastException from a class that does not implement the interface, is only
     * logged at debug level.
     */
    private void initLogic() {
        if (null == mLogic) {
            try {
                Constructor<?> constructor = Class.forName("com.mpaas.cdp.ui.CdpAdvertisementViewLogic")
                        .getConstructor(CdpAdvertisementView.class);
                mLogic = (ICdpAdvertisementViewLogic) constructor.newInstance(new Object[]{CdpAdvertisementView.this});
            } catch (Exception e) {
                MCdpApi.API.api().getCdpLogApi().d(TAG, e.getMessage());
            }
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        if (null != mLogic) {
            mLogic.initView(context, attrs);
        }
    }

    public void updateSpaceCode(String spaceCode) {
        if (null != mLogic) {
            mLogic.updateSpaceCode(spaceCode);
        }
    }

    public void updateSpaceCode(String spaceCode, Map<String, String> extInfo, boolean refresh) {
        if (null != mLogic) {
            mLogic.updateSpaceCode(spaceCode, extInfo, refresh);
        }
    }

    public ICdpAdvertisementViewLogic getLogic() {
        return mLogic;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
    public interface ICdpAdvertisementViewLogic {
        void updateSpaceCode(String spaceCode);

        void updateSpaceCode(String spaceCode, Map<String, String> extInfo, boolean refresh);

        void initView(Context context, AttributeSet attrs);
    }
}
