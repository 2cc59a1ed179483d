// Stand-in for the birdnest template engine (the renderer is not rebuilt): it keeps the saved templates in memory,
// executes on one background thread, logs the tracer's points, and fetches templates through its transport. The
// default transport is the template manager's RPC (mobiletms queryTemplate, through the framework's RpcService).
package com.alipay.birdnest.api;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.alipay.android.app.template.Template;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobiletms.common.service.facade.rpc.TemplateReq;
import com.alipay.mobiletms.common.service.facade.rpc.TemplateReqModel;
import com.alipay.mobiletms.common.service.facade.rpc.TemplateRes;
import com.alipay.mobiletms.common.service.facade.rpc.TemplateRpcService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BirdNestEngine {
    public static final String VERSION = "5.3.0";

    public enum TemplateStatus {
        ADD, EXIST, FAIL, UPDATE
    }

    public interface LogTracer {
        void trace(int level, int type, String key, String p1, String p2, String p3, String p4, Map<String, String> ext, Object extra);
    }

    public interface ResourceProvider {
        interface Callback {
            void onLoadComplete(String src, View view, Object result);
        }
    }

    public interface Transport {
        List<String> fetchTemplates(Map<String, String> names);
    }

    public static class Config {
        private final Context applicationCtx;
        private final Transport transport;

        public Config(Context applicationCtx, Transport transport) {
            this.applicationCtx = applicationCtx;
            this.transport = transport;
        }

        public Context getApplicationCtx() {
            return applicationCtx;
        }

        public Transport getTransport() {
            return transport;
        }
    }

    private final Config config;
    /**
     * In this stub, templates live only in this map, keyed by tplId, so they are lost when the
     * process ends.
     */
    private final Map<String, Template> templates = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * This stub's tracer logs only key, p1 and p2 at debug level and drops the other arguments.
     */
    private final LogTracer tracer = (level, type, key, p1, p2, p3, p4, ext, extra) -> android.util.Log.d("BirdNestEngine", key + " " + p1 + " " + p2);

    public BirdNestEngine(Config config) {
        this.config = config;
    }

    /** An engine whose transport is the template RPC. */
    public BirdNestEngine(Context context) {
        this(new Config(context, names -> {
            RpcService rpc = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            TemplateReq req = new TemplateReq();
            req.templateReqModelList = new ArrayList<>();
            for (Map.Entry<String, String> name : names.entrySet()) {
                TemplateReqModel model = new TemplateReqModel();
                model.tplId = name.getKey();
                model.birdParams = name.getValue();
                req.templateReqModelList.add(model);
            }
            TemplateRes res = rpc.getRpcProxy(TemplateRpcService.class).queryTemplate(req);
            return res.success ? res.templateJsonList : null;
        }));
    }

    public static String getVersion() {
        return VERSION;
    }

    public Config getConfig() {
        return config;
    }

    public LogTracer getBatchLogTracer() {
        return tracer;
    }

    public ExecutorService getExecutorService() {
        return executor;
    }

    /**
     * In this stub, resources is ignored, and an id that was never saved gives null.
     */
    public Template getTemplate(String tplId, Resources resources) {
        return templates.get(tplId);
    }

    public void saveTemplate(Template template) {
        templates.put(template.tplId, template);
    }
}
