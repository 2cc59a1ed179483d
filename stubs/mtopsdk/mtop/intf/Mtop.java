// Stand-in for the mtop SDK (the Taobao gateway client; the gateway is not reachable from this machine): a gateway client instance with its config.
package mtopsdk.mtop.intf;

import android.content.Context;

import mtopsdk.mtop.domain.EnvModeEnum;

import java.util.HashMap;
import java.util.Map;

public class Mtop {
    private static final Map<String, Mtop> INSTANCES = new HashMap<>();
    private final String mInstanceId;
    private final MtopConfig mConfig = new MtopConfig();

    private Mtop(String instanceId) {
        mInstanceId = instanceId;
    }

    /**
     * The context argument is ignored here, unlike the mtop SDK, which uses it to set up a new
     * instance.
     */
    public static synchronized Mtop instance(String instanceId, Context context) {
        Mtop mtop = INSTANCES.get(instanceId);
        if (mtop == null) {
            mtop = new Mtop(instanceId);
            INSTANCES.put(instanceId, mtop);
        }
        return mtop;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public MtopConfig getMtopConfig() {
        return mConfig;
    }

    public static class MtopConfig {
        public String ttid = "";
        public final MtopDomain mtopDomain = new MtopDomain();
    }

    public static class MtopDomain {
        public String getDomain(EnvModeEnum mode) {
            switch (mode) {
                case ONLINE:
                    return "acs.m.taobao.com";
                case PREPARE:
                    return "acs.wapa.taobao.com";
                default:
                    return "acs.waptest.taobao.net";
            }
        }
    }
}
