/*
 * Player settings whose public fields bind to short JSON keys through fastjson annotations; the
 * field initializers give a new instance's values, which ConfigCenter uses as its default. Nearly
 * every switch is an int that counts as on only when it equals 1, so 0, 2 or -1 all read as off.
 * Static helpers fetch the current settings from ConfigCenter on each call, so they follow the
 * latest loaded values. Instance helpers read only this object's fields, so callers first obtain
 * an instance through getPlayerConfig. The list lookups use exact equality against their arrays.
 */
package com.alipay.multimedia.common.config.item;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.common.config.ConfigCenter;
import com.alipay.multimedia.common.logging.MLog;

/**
 * 播放器内部配置项
 */

@MpaasClassInfo(ExportJarName = "unknown", Product = ":multimedia-apxmmusic", Level = "product")
public class PlayerConf {

    @JSONField(name = "progressUpdateInterval")
    public int progressUpdateInterval = 1000;//ms
    /**
     * The JSON key "focus" fills transientFocus, so a payload that uses the field name instead of
     * the key leaves the default true.
     */
    @JSONField(name = "focus")
    public boolean transientFocus = true;
    /**
     * Read by isNeedDownloadSizeCtrl; the default 0 leaves it off.
     */
    @JSONField(name = "sc")
    public int sizeCtrl = 0;
    @JSONField(name = "utp")
    public int useThreadPool = 0;
    /**
     * Read by checkDownloadFile; only the value 1 turns it on.
     */
    @JSONField(name = "cdf")
    public int checkDownloadFile = 0;
    /**
     * Read by checkDelCacheFile; the default 0 leaves it off.
     */
    @JSONField(name = "dcf")
    public int deleteCacheFile = 0;
    /**
     * Codes matched by checkErrorCode; the default holds the single code -1007, and a null array
     * matches no code.
     */
    @JSONField(name = "dce")
    public int[] deleteCacheErrorCode = {-1007};
    /**
     * Read by checkLastPosition; the default 0 leaves it off.
     */
    @JSONField(name = "lpc")
    public int lastPosCheck = 0;
    /**
     * Unlike the neighbouring download flags this one defaults to 1, so checkSeekPrepared returns
     * true unless the config sets another value.
     */
    @JSONField(name = "csp")
    public int checkSeekPrepared = 1;
    //控制是否启用CachedProxy。1为启用，0为不启用
    @JSONField(name = "ncp")
    public int needCachedProxy = 1;
    //不启用CachedProxy的业务。默认为空，即所有业务都启用CachedProxy
    @JSONField(name = "excpbz")
    public String[] excludedCachedProxyBusiness = null;
    //不启用CachedProxy的域名。默认为空，即所有域名都启用CachedProxy
    @JSONField(name = "excpdomain")
    public String[] excludeCachedProxyDomain = null;
    //下载超时时长
    @JSONField(name = "dltod")
    public int downloadTimeoutDuration = 15;
    //是否启用播放器多实例
    @JSONField(name = "pmis")
    public int playerMultiInsSwitch = 1;
    //时长控制开关
    @JSONField(name = "cdsw")
    public int controllDurationSwitch = 1;
    /**
     * Read by isReadThreadFinishSwitchON; the default 1 means on.
     */
    @JSONField(name = "rtfs")
    public int readThreadFinishSwitch = 1;
    /**
     * Read by isWaitPreSessionFinished; the default 1 means on.
     */
    @JSONField(name = "wpsfs")
    public int waitPreSessionFinishSwitch = 1;
    //listener类型，默认2
    @JSONField(name = "lity")
    public int listenerType = 2;
    //完成状态过滤范围
    @JSONField(name = "fcsa")
    public int[] filterCompleteStatus = {3};
    //是否开启完成过滤状态，开关打开则filterCompleteStatus才有效
    @JSONField(name = "cfcsw")
    public int checkFilterCompleteStatusSwitch = 1;
    //当前position与总时长的差值百分比偏置，默认12%
    @JSONField(name = "bdvscp")
    public float biasDurationVsCurPositionPercent = 0.12f;
    //播放URL签名开关
    @JSONField(name = "nvpus")
    public int needVerifyPlayUrlSign = 1;
    //播放器状态锁定
    @JSONField(name = "nsl")
    public int needSessionLock = 1;

    //暂停流程中filterPreparing判断开关
    @JSONField(name = "pfps")
    public int pauseFilterPreparing = 0;

    //播放器出错处理开关，默认是1
    @JSONField(name = "dper")
    public int detainPlayerError = 1;

    // cfmd: completion filter min duration
    @JSONField(name = "cfmd")
    public int completionFilterMinDuration = 120000;// default 2 min, 2 * 60 * 1000;

    //同步释放播放器
    @JSONField(name = "srp")
    public int syncReleasePlayer = 0;

    // smp: support mixed play, 默认为1,即支持混合播放
    @JSONField(name = "smp")
    public int supportMixedPlay = 1;

    // rpmis: release player after multi ins switch
    @JSONField(name = "rpmis")
    public int releasePlayerAfterMultiInsSwitch = 1;

    //是否启用预加载dataSource
    @JSONField(name = "pldsp")
    public int preLoadDataSourcePlay = 1;

    // mediaPlayer实例数量
    @JSONField(name = "mpic")
    public int mediaPlayerInstanceCount = 6;

    // check playing for start, 默认为1,即检查
    @JSONField(name = "cpfs")
    public int checkPlayingForStart = 1;

    //播放器池裁剪策略开关
    @JSONField(name = "atpps")
    public int addTrimPlayerPoolStrategy = 1;

    //多实例缓存开关
    @JSONField(name = "smic")
    public int supportMultiInsCache = 1;

    //播放时加入readyState
    @JSONField(name = "ars")
    public int addReadyState = 1;

    //复用前是否需要stop
    @JSONField(name = "nsfr")
    public int needStopForReuse = 0;

    //焦点打断开关
    @JSONField(name = "afi")
    public int addFocusInterrupt = 1;

    //提前处理异步逻辑开关
    @JSONField(name = "hals")
    public int handleAsyncLogicSrc = 1;

    //error回调的listener返回顺序开关
    @JSONField(name = "erlo")
    public int errorReturnListenerOrder = 1;

    // discard async release
    @JSONField(name = "dar")
    public int discardAsyncRelease = 0;

    //在pause和stop情况下也走listener计算正在播放的实例数量
    @JSONField(name = "dvps")
    public int doubleVerifyPlayStatus = 1;

    //stop时候等release执行完后在清除外部播放器的引用
    @JSONField(name = "cep")
    public int clearExternalPlayer = 1;

    //更新afts检测的规则
    @JSONField(name = "uacr")
    public int updateAftsCheckRule = 1;

    //是否启用倍速播放
    @JSONField(name = "mss")
    public int multiplySpeedSwitch = 1;

    //trim策略优化开关
    @JSONField(name = "tso")
    public int trimStrageOptSwitch = 1;

    //filterPrepared时触发暂停开关
    @JSONField(name = "fptp")
    public int filterPreparedTriggerPause = 1;

    //检查无效路径开关
    @JSONField(name = "cip")
    public int checkInvalidPath = 1;

    //避免触发过多error回调
    @JSONField(name = "amec")
    public int avoidManyErrorCallback = 1;

    //不触发暂停开关
    @JSONField(name = "dtp")
    public int dontTriggerPause = 1;

    //调整instance数量的Switch
    @JSONField(name = "ais")
    public int adjustInstanceSwitch = 1;

    // GZIPOutputStream泄漏开关
    @JSONField(name = "gotl")
    public int gzipOutputLeaky = 1;

    // 本地端口安全问题开关
    @JSONField(name = "shlp")
    public int securityHoleLocalPort = 1;

    // 屏蔽非数据上报
    @JSONField(name = "cndr")
    public int closeNonDataReport = 1;

    // 业务方音效无效问题开关
    @JSONField(name = "seis")
    public int soundEffectInvalidSwitch = 1;

    // 选择流类型开关
    @JSONField(name = "ssts")
    public int selectStreamTypeSwitch = 1;

    /**
     * Every call goes through getPlayerConfig, so a value changed in the loader takes effect on
     * the next call. When the loader throws, the local default 1 applies and this returns true.
     */
    public static boolean isSoundEffectInvalid() {
        return ConfigCenter.get().getPlayerConfig().soundEffectInvalidSwitch == 1;
    }

    public static boolean closeNonDataReport() {
        return ConfigCenter.get().getPlayerConfig().closeNonDataReport == 1;
    }

    public static boolean securityHoleLocalPortSwitch() {
        return ConfigCenter.get().getPlayerConfig().securityHoleLocalPort == 1;
    }

    public static boolean gzipOutputStreamLeakySwitch() {
        return ConfigCenter.get().getPlayerConfig().gzipOutputLeaky == 1;
    }

    public static boolean isAdjustInstanceSwitch() {
        return ConfigCenter.get().getPlayerConfig().adjustInstanceSwitch == 1;
    }

    public static boolean dontTriggerPauseSwitch() {
        return ConfigCenter.get().getPlayerConfig().dontTriggerPause == 1;
    }

    public static boolean filterPreparedToPauseSwitch() {
        return ConfigCenter.get().getPlayerConfig().filterPreparedTriggerPause == 1;
    }

    /**
     * With the default 1 this returns true; any other loaded value, including 2, returns false.
     */
    public static boolean decreaseErrorCallback() {
        return ConfigCenter.get().getPlayerConfig().avoidManyErrorCallback == 1;
    }

    public static boolean checkInvalidPathSwitch() {
        return ConfigCenter.get().getPlayerConfig().checkInvalidPath == 1;
    }

    public static boolean updateAftsCheckRule() {
        return ConfigCenter.get().getPlayerConfig().updateAftsCheckRule == 1;
    }

    public static boolean multiplySpeedPlaySwitch() {
        return ConfigCenter.get().getPlayerConfig().multiplySpeedSwitch == 1;
    }

    public static boolean trimOptSwitch() {
        return ConfigCenter.get().getPlayerConfig().trimStrageOptSwitch == 1;
    }

    public static boolean clearExternalPlayerIns() {
        return ConfigCenter.get().getPlayerConfig().clearExternalPlayer == 1;
    }

    public static boolean doubleVerifyPlayStatus() {
        return ConfigCenter.get().getPlayerConfig().doubleVerifyPlayStatus == 1;
    }

    public static boolean checkPlaying() {
        return ConfigCenter.get().getPlayerConfig().checkPlayingForStart == 1;
    }

    public static boolean playerInstanceTrimStrategySwitch() {
        return ConfigCenter.get().getPlayerConfig().addTrimPlayerPoolStrategy == 1;
    }

    public static boolean supportMultiInsCacheSwitchOn(){
        return ConfigCenter.get().getPlayerConfig().supportMultiInsCache == 1;
    }

    public static boolean addReadyStateForPlay(){
        return ConfigCenter.get().getPlayerConfig().addReadyState == 1;
    }

    public static boolean needStopForReuseSwitch() {
        return ConfigCenter.get().getPlayerConfig().needStopForReuse == 1;
    }

    public static boolean addFocusInterruptSwitch() {
        return ConfigCenter.get().getPlayerConfig().addFocusInterrupt == 1;
    }

    public static boolean handleAsyncLogicSrc() {
        return ConfigCenter.get().getPlayerConfig().handleAsyncLogicSrc == 1;
    }

    public static boolean errorListenerReturn(){
        return ConfigCenter.get().getPlayerConfig().errorReturnListenerOrder == 1;
    }

    /**
     * Returns the raw count with no range check, so a configured 0 or a negative number reaches
     * the caller unchanged; the default is 6.
     */
    public static int mediaPlayerCount(){
        return ConfigCenter.get().getPlayerConfig().mediaPlayerInstanceCount;
    }

    /**
     * The comparison is written constant-first, but it is the same equality-with-1 test the other
     * helpers use; the default 1 gives true.
     */
    public static boolean preLoad(){
        return 1 == ConfigCenter.get().getPlayerConfig().preLoadDataSourcePlay;
    }

    public static boolean discardAsyncRelease(){
        return 1 == ConfigCenter.get().getPlayerConfig().discardAsyncRelease;
    }

    /**
     * From here on the instance helpers read this object's own field, so their result is fixed to
     * whichever PlayerConf the caller fetched rather than the latest loaded one.
     */
    public boolean needReleasePlayer(){
        return 1 == releasePlayerAfterMultiInsSwitch;
    }

    public boolean isSupportMixedPlay(){
        return 1 == supportMixedPlay;
    }

    public boolean isNeedDownloadSizeCtrl() {
        return 1 == sizeCtrl;
    }

    public boolean useThreadPool() {
        return 1 == useThreadPool;
    }

    public boolean checkDownloadFile() {
        return 1 == checkDownloadFile;
    }

    public boolean checkDelCacheFile() {
        return 1 == deleteCacheFile;
    }

    public boolean checkLastPosition() {
        return 1 == lastPosCheck;
    }

    public boolean checkSeekPrepared() {
        return 1 == checkSeekPrepared;
    }

    public boolean isNeedCachedProxy() {
        return 1 == needCachedProxy;
    }

    public boolean isControllDurationSwitchON() {
        return 1 == controllDurationSwitch;
    }
    public boolean isWaitPreSessionFinished(){
        return 1 == waitPreSessionFinishSwitch;
    }
    public boolean isNeedVerifyPlayUrlSign(){
        return 1 == needVerifyPlayUrlSign;
    }
    public boolean isDetainPlayerErrorSwitch(){
        return 1 == detainPlayerError;
    }
    /**
     * Raw milliseconds with no range check; the default 120000 equals 2 × 60 × 1000, two minutes.
     */
    public static int getCompletionFilterMinDuration(){
        return ConfigCenter.get().getPlayerConfig().completionFilterMinDuration;
    }

    public static boolean needSessionLockSwitch(){
        return ConfigCenter.get().getPlayerConfig().needSessionLock == 1;
    }

    public static boolean syncReleasePlayer() {
        return ConfigCenter.get().getPlayerConfig().syncReleasePlayer == 1;
    }
    public static boolean isPauseFilterPreparing() {
        return ConfigCenter.get().getPlayerConfig().pauseFilterPreparing == 1;
    }

    /**
     * Static entry point that fetches the current settings and then defers to the instance check
     * isNeedVerifyPlayUrlSign.
     */
    public static boolean needVerifyPlayUrlSign(){
        return ConfigCenter.get().getPlayerConfig().isNeedVerifyPlayUrlSign();
    }

    /**
     * True only when the filter switch equals 1 and status appears in filterCompleteStatus. With
     * the defaults (switch 1, array {3}), status 3 gives true and status 2 gives false. With the
     * switch at 0, every status gives false and a debug line is logged.
     */
    public static boolean inFilterCompletionStatus(int status){

        PlayerConf playerConf = ConfigCenter.get().getPlayerConfig();
        // A null config and a switch that is off take the same path, so neither can throw here.
        if(playerConf == null || !playerConf.checkFilterCompleteStatusSwitchON()){
            MLog.d("PlayerConf", ">>>>>inFilterCompletionStatus switch is off");
            return false;
        }

        int[] category = playerConf.filterCompleteStatus;

        // A null or empty status array, possible when the config supplies one, makes every status
        // miss.
        if(category == null || category.length <= 0){
            return false;
        }

        for(int i = 0; i < category.length; i++){
            if(status == category[i]){
                return true;
            }
        }

        return false;
    }

    public boolean isReadThreadFinishSwitchON(){
        return 1 == readThreadFinishSwitch;
    }


    /**
     * False for a null list or an empty or null business name. Otherwise the match is exact and
     * case-sensitive against each entry; with the default null list, every business stays on the
     * cached proxy.
     */
    public boolean inExcludedCachedProxyBz(String bz){
        if(excludedCachedProxyBusiness == null || TextUtils.isEmpty(bz)){
            return false;
        }

        for(int i = 0; i < excludedCachedProxyBusiness.length; i++){
            if(bz.equals(excludedCachedProxyBusiness[i])){
                return true;
            }
        }
        return false;
    }

    /**
     * Matches the whole host string exactly and case-sensitively, so a subdomain of a listed host
     * does not match. A null list or an empty host returns false.
     */
    public boolean inExcudedCachedProxyDomain(String host){
        if(excludeCachedProxyDomain == null || TextUtils.isEmpty(host)){
            return false;
        }

        for(int i = 0; i < excludeCachedProxyDomain.length; i++){
            if(host.equals(excludeCachedProxyDomain[i])){
                return true;
            }
        }

        return false;
    }

    public boolean isPlayerMultiInsSwitchOn() {
        return playerMultiInsSwitch == 1;
    }
    /**
     * Scans the array while holding this object's monitor and logs at info level on the first hit.
     * With the default array, -1007 returns true and any other code returns false; a null array
     * returns false.
     */
    public boolean checkErrorCode(int errorCode) {
        synchronized (this) {
            if (deleteCacheErrorCode != null) {
                for (int i : deleteCacheErrorCode) {
                    if (i == errorCode) {
                        MLog.i("PlayerConf", "checkError return true,code=" + errorCode);
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Checked first by inFilterCompletionStatus; unless it is 1, the status array is ignored.
     */
    public boolean checkFilterCompleteStatusSwitchON(){
        return 1 == checkFilterCompleteStatusSwitch;
    }

    /**
     * Reads selectStreamTypeSwitch, which defaults to 1, so it returns true unless the config
     * changes it.
     */
    public boolean isSelectStreamTypeSwitchOn() {
        return 1 == selectStreamTypeSwitch;
    }

    @Override
    public PlayerConf clone() {
        return null;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
