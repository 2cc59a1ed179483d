/*
 * Registers the synthesizeImage bridge action, maps its JSON parameters onto Params and hands
 * valid requests to a SynthesizeImageTask on a framework executor. handleEvent answers
 * INVALID_PARAM when the action is anything else, when parsing yields nothing, or when biz is
 * missing. Accepted requests return true at once; the task receives the bridge context, so any
 * reply comes later from the executor thread. Params and Result are fastjson beans whose JSONField
 * names match the JSON keys exactly.
 */
package com.alipay.android.phone.ant3d;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.alipaylogger.Log;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Description:
 * parse request params
 * doImageSynthesize
 * <br>
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class H5TexelPlugin extends BaseH5Plugin {

    private static final String TAG = "H5TexelPlugin";

    public static final String ACTION_SYNTHESIZE = "synthesizeImage";

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // The filter receives the action name here, after the base class has prepared the filter.
        filter.addAction(ACTION_SYNTHESIZE);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();

        Log.d(TAG, "handleEvent action: " + event.getAction() + ", " + "param: " + event.getParam());

        if (ACTION_SYNTHESIZE.equals(action)) {
            Params params = parseParams(event, Params.class);
            // Only biz is required; mode falls back to 0 when absent, and the URLs and roi may
            // stay null.
            if (params == null || params.biz == null) {
                return context.sendError(event, H5Event.Error.INVALID_PARAM);
            } else {
                doImageSynthesize(params, context);
                // Returning true only means the request was accepted; synthesis has not run yet at
                // this point.
                return true;
            }
        }

        // Reached for any action other than synthesizeImage, so the caller always gets a reply.
        return context.sendError(event, H5Event.Error.INVALID_PARAM);
    }

    private void doImageSynthesize(final Params params, final H5BridgeContext context) {
        // Synthesis runs off the calling thread, on an executor that the framework's
        // TaskScheduleService hands out for the NORMAL schedule type.
        TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        ThreadPoolExecutor executor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);

        Log.d(TAG, "doImageSynthesize excute start");
        // Params and the bridge context both go to the task, which runs after this method has
        // already returned.
        executor.execute(new SynthesizeImageTask(params, context));
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public static class Params {
        @JSONField(name = "biz")
        public String biz;
        @JSONField(name = "mode")
        public int mode;
        @JSONField(name = "imageURL")
        public String imageURL;
        @JSONField(name = "templateURL")
        public String templateURL;
        /**
         * roi is kept as a plain float array, and toString prints it through Arrays.toString,
         * which shows "null" when absent.
         */
        @JSONField(name = "roi")
        public float[] roi;

        @Override
        public String toString() {
            return "Params{" +
                    "biz='" + biz + '\'' +
                    ", mode=" + mode +
                    ", imageURL='" + imageURL + '\'' +
                    ", templateURL='" + templateURL + '\'' +
                    ", roi=" + Arrays.toString(roi) +
                    '}';
        }
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public static class Result {
        @JSONField(name = "mode")
        public int mode;
        @JSONField(name = "image")
        public String image;
        @JSONField(name = "error")
        public int error;
        @JSONField(name = "msg")
        public String msg;
        /**
         * Starts as an empty map, so entries can be added without creating it first.
         */
        @JSONField(name = "extra")
        public HashMap<String, Object> extra = new HashMap<>();
        @Override
        public String toString() {
            return "Result{" +
                    "mode=" + mode +
                    ", image='" + image + '\'' +
                    ", error=" + error +
                    ", msg='" + msg + '\'' +
                    ", extra=" + extra +
                    '}';
        }
    }
}
