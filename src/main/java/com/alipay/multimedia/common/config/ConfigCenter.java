/*
 * Keeps one eagerly created instance that registers the player settings with the shared config
 * loader and serves the current settings to callers. initConfigCenter registers PlayerConf under
 * the player key, using the local PlayerConf object as the default value and attaching a listener
 * that only logs updates. getPlayerConfig asks the loader on every call and falls back to the
 * local object if the call throws. Reads do not check whether registration has happened.
 */
package com.alipay.multimedia.common.config;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.common.config.item.PlayerConf;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.utils.MusicUtils;
import com.alipay.xmedia.common.basicmodule.configloader.config.APMConfigUpdate;
import com.alipay.xmedia.common.basicmodule.configloader.loader.ConfigLoader;
import com.alipay.xmedia.common.basicmodule.configloader.loader.been.ConfigRegisterParams;

import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":multimedia-apxmmusic", Level = "product")
public class ConfigCenter {

    private static final String TAG = "ConfigCenter";
    private static final MLog logger = MusicUtils.getPlayLogger(TAG);

    /**
     * Created when the class loads, so get() hands every caller this same object without locking.
     */
    private static ConfigCenter sInstance = new ConfigCenter();

    public static ConfigCenter get(){
        return sInstance;
    }

    /**
     * Its field initializers supply both the default value given to the loader and the fallback
     * that getPlayerConfig returns when the loader throws.
     */
    protected final PlayerConf mPlayerConf = new PlayerConf();

    private ConfigCenter(){
    }

    /**
     * The compareAndSet on this flag lets only the first caller, on any thread, register the
     * config; later calls do nothing. release does not reset it, so registration happens at most
     * once per process.
     */
    private AtomicBoolean hasInit = new AtomicBoolean(false);

    public void release(){
    }


    public void initConfigCenter(){
        if(hasInit.compareAndSet(false, true)){
            logger.d("initConfigCenter~");

            // The builder ties the PlayerConf class to the player key and to mPlayerConf as the
            // default, then builds the params passed to registerConfig.
            ConfigRegisterParams params = ConfigRegisterParams.newBuilder(PlayerConf.class)
                    .key(ConfigConstants.KEY_PLAYER).defaultValue(mPlayerConf)
                    .needSync(true)
                    .updateListener(new APMConfigUpdate<PlayerConf>() {
                        // The update only goes to the log; mPlayerConf is not touched, so new
                        // values reach callers through the loader lookup in getPlayerConfig.
                        @Override
                        public void onUpdate(PlayerConf playerConf) {
                            logger.d("onUpdate >"+playerConf);
                        }
                    })
                    .build();

            ConfigLoader.getIns().registerConfig(params);
        }
    }

    public PlayerConf getPlayerConfig(){
        PlayerConf playerConf;
        try{
            // The loader is queried again on each call, with no caching here, so callers see the
            // latest values the loader holds.
            playerConf = ConfigLoader.getIns().getConfig(ConfigConstants.KEY_PLAYER, PlayerConf.class);
        }catch (Throwable ignored){
            // fall back to the local defaults when the loader is unavailable
            playerConf = mPlayerConf;
        }
        return playerConf;
    }

}
