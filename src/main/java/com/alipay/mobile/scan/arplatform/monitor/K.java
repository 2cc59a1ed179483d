/*
 * Event-name constants for monitoring: HTTP requests; camera open, close, config, switch and
 * preview-callback failures; SLAM-parameter and PAR-unpack failures; and coupon, URL, video and
 * share exposure or click behaviours. ArShareDialog passes EXPOSE_VIDEO_SHARE, CLICK_VIDEO_PLAY
 * and KEY_EXPOSE_SHARE to its BehaviourCallback.
 */
package com.alipay.mobile.scan.arplatform.monitor;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Interface fields are implicitly public static final, so callers write K.OPEN_URL without an
 * instance. Each value is the constant's name in lower case, except KEY_EXPOSE_SHARE, whose value
 * drops the KEY_ prefix.
 */
@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-arplatform")
public interface K {
    /**
     * http请求
     */
    String HTTP_REQUEST ="http_request";


    /**
     * 打开相机失败
     */
    String OPEN_CAMERA_ERROR ="open_camera_error";

    /**
     * 关闭相机失败
     */
    String CLOSE_CAMERA_ERROR ="close_camera_error";

    /**
     * 相机配置错误
     */
    String CONFIG_CAMERA_ERROR ="config_camera_error";


    /**
     * SLAM参数配置失败
     */
    String CONFIG_SLAM_PARAMS_ERROR ="config_slam_params_error";


    /**
     * 切换摄像头错误
     */
    String SWITCH_CAMERA_ERROR ="switch_camera_error";


    /**
     * 设置预览回调错误
     */
    String SET_PREVIEW_CALLBACK_ERROR ="set_preview_callback_error";

    /**
     * 解压PAR失败
     */
    String PAR_UNPACK_ERROR ="par_unpack_error";

    /**
     * 优惠卡券弹出
     */
    String SHOW_COUPON_CARD ="show_coupon_card";

    /**
     * 优惠卡券领取
     */
    String CLICK_COUPON_RECEIVE ="click_coupon_receive";


    /**
     * 打开url
     */
    String OPEN_URL ="open_url";


    /**
     * 视频分享曝光
     */
    String EXPOSE_VIDEO_SHARE ="expose_video_share";

    /**
     * 视频分享的点击播放
     */
    String CLICK_VIDEO_PLAY ="click_video_play";

    /**
     * 分享的曝光
     */
    String KEY_EXPOSE_SHARE ="expose_share";



}
