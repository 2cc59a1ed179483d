/*
 * Turns each app-level request into a signed NetApi call. Every method puts the exact parameter
 * names and values it sends into a map and passes that map to AppRepository.getBaseHeaders for the
 * appId, token and Content-Type headers. It then calls the matching NetApi method with those
 * headers and the same values as separate arguments. The result is composed with NetTransformer,
 * so subscribers get the unwrapped data on the main thread, or a NetJsonException when the server
 * code is not "0". Fixed values such as the page size, type codes or device name are set inside
 * the methods, not by callers.
 */
package com.zenvabex.asiangameshz.data.net;

import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.zenvabex.asiangameshz.mine.model.ActivityBean;
import com.zenvabex.asiangameshz.data.bean.AddressBean;
import com.zenvabex.asiangameshz.data.bean.AdvertiseBean;
import com.zenvabex.asiangameshz.api.model.AliBean;
import com.zenvabex.asiangameshz.api.model.AliInfoBean;
import com.zenvabex.asiangameshz.api.model.ArticleBean;
import com.zenvabex.asiangameshz.data.bean.BindBean;
import com.zenvabex.asiangameshz.api.model.EnergyBean;
import com.zenvabex.asiangameshz.data.bean.EnergyListBean;
import com.zenvabex.asiangameshz.data.bean.HomeTorchBean;
import com.zenvabex.asiangameshz.data.bean.LastStepBean;
import com.zenvabex.asiangameshz.data.bean.MessageBean;
import com.zenvabex.asiangameshz.data.bean.PushInfoBean;
import com.zenvabex.asiangameshz.data.bean.SignBean;
import com.zenvabex.asiangameshz.data.bean.SignCountBean;
import com.zenvabex.asiangameshz.data.bean.StepBean;
import com.zenvabex.asiangameshz.api.model.UserBean;
import com.zenvabex.asiangameshz.data.bean.VersionBean;
import com.zenvabex.asiangameshz.data.bean.WorkStatusBean;
import com.zenvabex.asiangameshz.api.utils.DeviceUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *描述 : 网络协议方法回调统一类
 */

public class ProtocolBill {
    //统一实例化类
    private static ProtocolBill instance = null;

    //获取实例对象
    public static synchronized ProtocolBill getInstance() {
        // Lazy singleton: synchronized on the class, so concurrent first calls create only one
        // instance. The class has no other fields, so its methods share no state.
        if (instance == null) {
            instance = new ProtocolBill();
        }
        return instance;
    }

    //获取短信验证码
    public Observable<Object> getCodeSmsIf(String telephone, String type) {
        // The token is computed only from this map, so its keys must equal the request parameter
        // names and hold the same values as the arguments below. An argument with no map entry is
        // still sent but does not affect the token.
        Map<String, String> map = new HashMap<>();
        map.put("telephone", telephone);
        map.put("type", type);
        // new NetTransformer<>() infers its types from NetApi's return type. That return type must
        // be an Observable of a BaseBean subtype whose data type is this method's result, here
        // Object.
        return AppRepository.getNetApi().getCodeSmsIf(AppRepository.getBaseHeaders(map), telephone, type)
                .compose(new NetTransformer<>());
    }

    //校验短信验证码
    public Observable<UserBean> checkCodeSmsIf(String telephone, String type, String code) {
        // The token covers telephone, type and code. Unlike getCodeSmsIf, the unwrapped data here
        // is a UserBean.
        Map<String, String> map = new HashMap<>();
        map.put("telephone", telephone);
        map.put("type", type);
        map.put("code", code);
        return AppRepository.getNetApi().checkCodeSmsIf(AppRepository.getBaseHeaders(map), telephone, type, code)
                .compose(new NetTransformer<>());
    }

    //用户登录
    public Observable<UserBean> doLoginIf(String type, String telephone, String password, String openId,
                                          String province, String city, String country,
                                          String nickName, String realName, String headUrl, String signtime, String sex) {
        // Null or empty optional fields become empty strings, so both the token and the sent
        // arguments carry "" rather than null. realName and signtime are not normalized, so a null
        // there enters the token as the text null.
        openId = TextUtils.isEmpty(openId) ? "" : openId;
        province = TextUtils.isEmpty(province) ? "" : province;
        city = TextUtils.isEmpty(city) ? "" : city;
        country = TextUtils.isEmpty(country) ? "" : country;
        nickName = TextUtils.isEmpty(nickName) ? "" : nickName;
        headUrl = TextUtils.isEmpty(headUrl) ? "" : headUrl;
        sex = TextUtils.isEmpty(sex) ? "" : sex;
        // Insertion order does not matter, because createToken sorts the keys: city, country,
        // headUrl, nickName, openId, password, province, realName, sex, signtime, telephone, type.
        // The appSecret is followed by the Base64 of each "key=value" in that order.
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("telephone", telephone);
        map.put("password", password);
        map.put("openId", openId);
        map.put("province", province);
        map.put("city", city);
        map.put("country", country);
        map.put("nickName", nickName);
        map.put("realName", realName);
        map.put("headUrl", headUrl);
        map.put("signtime", signtime);
        map.put("sex", sex);
        // The normalized locals are passed to NetApi, so the values sent are the same ones the
        // token was built from.
        return AppRepository.getNetApi().doLoginIf(AppRepository.getBaseHeaders(map), type, telephone, password, openId,
                province, city, country, nickName, realName, headUrl, signtime, sex)
                .compose(new NetTransformer<>());
    }

    //用户注册
    public Observable<UserBean> doRegisterIf(String type, String telephone, String password, String openId,
                                             String province, String city, String country,
                                             String nickName, String realName, String headUrl, String signtime, String sex) {
        // Identical to doLoginIf except for the NetApi endpoint, so a change to the login
        // parameter set must be made in both methods.
        openId = TextUtils.isEmpty(openId) ? "" : openId;
        province = TextUtils.isEmpty(province) ? "" : province;
        city = TextUtils.isEmpty(city) ? "" : city;
        country = TextUtils.isEmpty(country) ? "" : country;
        nickName = TextUtils.isEmpty(nickName) ? "" : nickName;
        headUrl = TextUtils.isEmpty(headUrl) ? "" : headUrl;
        sex = TextUtils.isEmpty(sex) ? "" : sex;
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("telephone", telephone);
        map.put("password", password);
        map.put("openId", openId);
        map.put("province", province);
        map.put("city", city);
        map.put("country", country);
        map.put("nickName", nickName);
        map.put("realName", realName);
        map.put("headUrl", headUrl);
        map.put("signtime", signtime);
        map.put("sex", sex);
        return AppRepository.getNetApi().doRegisterIf(AppRepository.getBaseHeaders(map), type, telephone, password, openId,
                province, city, country, nickName, realName, headUrl, signtime, sex)
                .compose(new NetTransformer<>());
    }

    //重置密码
    public Observable<Object> doResetPasswordIf(String telephone, String password, String code) {
        // Identifies the account by telephone and code, with no userId. The new password is signed
        // and sent exactly as passed.
        Map<String, String> map = new HashMap<>();
        map.put("telephone", telephone);
        map.put("password", password);
        map.put("code", code);
        return AppRepository.getNetApi().doResetPasswordIf(AppRepository.getBaseHeaders(map), telephone, password, code)
                .compose(new NetTransformer<>());
    }

    //保存用户信息
    public Observable<Object> updateUserInfoIf(String userId, String telephone,
                                               String provinceId, String cityId, String countryId,
                                               String nickName, String headUrl, String sex, String birthday) {
        // Unlike login, no argument here is normalized. Each value, empty or null, is signed and
        // sent exactly as the caller passes it.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("telephone", telephone);
        map.put("provinceId", provinceId);
        map.put("cityId", cityId);
        map.put("countryId", countryId);
        map.put("nickName", nickName);
        map.put("headUrl", headUrl);
        map.put("sex", sex);
        map.put("birthday", birthday);
        return AppRepository.getNetApi().updateUserInfoIf(AppRepository.getBaseHeaders(map), userId, telephone,
                provinceId, cityId, countryId, nickName, headUrl, sex, birthday)
                .compose(new NetTransformer<>());
    }

    //注销
    public Observable<Object> cancelLoginIf(String userId, String type) {
        // The token covers only userId and type; nothing else identifies the session in this call.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("type", type);
        return AppRepository.getNetApi().cancelLoginIf(AppRepository.getBaseHeaders(map), userId, type)
                .compose(new NetTransformer<>());
    }

    //获取用户协议
    public Observable<ArticleBean> getUserProtocolIf() {
        // Endpoints that take no caller input still sign one fixed key entry, so the token covers
        // the single parameter sent. The same pattern is used by the privacy, advertising,
        // recommendation, latest-activity and Alipay sign requests.
        String key = "";
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        return AppRepository.getNetApi().getUserProtocolIf(AppRepository.getBaseHeaders(map), key).compose(new NetTransformer<>());
    }

    //获取隐私政策
    public Observable<ArticleBean> getPrivacyPolicyIf() {
        String key = "";
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        return AppRepository.getNetApi().getPrivacyPolicyIf(AppRepository.getBaseHeaders(map), key).compose(new NetTransformer<>());
    }

    //上传用户反馈
    public Observable<Object> uploadFeedbackIf(String userId, String content) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("content", content);
        return AppRepository.getNetApi().uploadFeedbackIf(AppRepository.getBaseHeaders(map), userId, content)
                .compose(new NetTransformer<>());
    }

    //用户签到
    public Observable<Object> doSigninIf(String userId) {
        // Only userId is signed and sent; the sign-in date is not part of the request.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        return AppRepository.getNetApi().doSigninIf(AppRepository.getBaseHeaders(map), userId).compose(new NetTransformer<>());
    }

    //获取积分数量
    public Observable<EnergyBean> getIntegralCountIf(String userId) {
        // Single-parameter request; the count arrives unwrapped as an EnergyBean.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        return AppRepository.getNetApi().getIntegralCountIf(AppRepository.getBaseHeaders(map), userId).compose(new NetTransformer<>());
    }

    //获取积分列表
    public Observable<EnergyListBean> getIntegralListIf(String userId, String pageNo) {
        // The page size is fixed at 10 and sent as text, so callers choose only pageNo. The
        // search, user-activity and message lists use the same size.
        String pageNum = "10";
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("pageNo", pageNo);
        map.put("pageNum", pageNum);
        return AppRepository.getNetApi().getIntegralListIf(AppRepository.getBaseHeaders(map), userId, pageNo, pageNum)
                .compose(new NetTransformer<>());
    }

    //签到首页接口
    public Observable<SignBean> getSigninListIf(String userId) {
        // Same single-userId signing as the other per-user queries; the response is a SignBean.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        return AppRepository.getNetApi().getSigninListIf(AppRepository.getBaseHeaders(map), userId).compose(new NetTransformer<>());
    }

    //签到首页接口v2
    public Observable<SignBean> getSigninListIfV2(String userId) {
        // Same parameter and signing scheme as getSigninListIf; only the NetApi endpoint differs.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        return AppRepository.getNetApi().getSigninListIfV2(AppRepository.getBaseHeaders(map), userId).compose(new NetTransformer<>());
    }

    //搜索活动列表
    public Observable<ActivityBean> getSearchActListIf(String type, String content, String pageNo) {
        // type, content, pageNo and the fixed pageNum give four signed entries. content is passed
        // through without normalization.
        String pageNum = "10";
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("content", content);
        map.put("pageNo", pageNo);
        map.put("pageNum", pageNum);
        return AppRepository.getNetApi().getSearchActListIf(AppRepository.getBaseHeaders(map), type, content, pageNo, pageNum)
                .compose(new NetTransformer<>());
    }

    //我的活动
    public Observable<ActivityBean> getUserActListIf(String userId, String pageNo) {
        // Pages the caller's own activities with the same fixed size of 10 used elsewhere in this
        // class.
        String pageNum = "10";
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("pageNo", pageNo);
        map.put("pageNum", pageNum);
        return AppRepository.getNetApi().getUserActListIf(AppRepository.getBaseHeaders(map), userId, pageNo, pageNum)
                .compose(new NetTransformer<>());
    }

    //获取签到次数
    public Observable<SignCountBean> getSigninCountIf(String userId) {
        // Returns a SignCountBean; the request carries only userId.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        return AppRepository.getNetApi().getSigninCountIf(AppRepository.getBaseHeaders(map), userId)
                .compose(new NetTransformer<>());
    }

    //获取广告列表
    public Observable<AdvertiseBean> getAdvListIf() {
        String key = "";
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        return AppRepository.getNetApi().getAdvListIf(AppRepository.getBaseHeaders(map), key).compose(new NetTransformer<>());
    }

    //获取今日推荐列表
    public Observable<ActivityBean> getRecommendListIf() {
        String key = "";
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        return AppRepository.getNetApi().getRecommendListIf(AppRepository.getBaseHeaders(map), key).compose(new NetTransformer<>());
    }

    //获取最新动态列表
    public Observable<ActivityBean> getTopActListIf() {
        String key = "";
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        return AppRepository.getNetApi().getTopActListIf(AppRepository.getBaseHeaders(map), key).compose(new NetTransformer<>());
    }

    //获取地址列表
    public Observable<AddressBean> getAddressIf() {
        // The type value is fixed inside the method, so callers cannot ask for another.
        String type = "1";
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        return AppRepository.getNetApi().getAddressIf(AppRepository.getBaseHeaders(map), type).compose(new NetTransformer<>());
    }

    //查看是否开启推送
    public Observable<PushInfoBean> getPushInfoIf(String userId) {
        // The map is a read query keyed by userId alone; the push state comes back as a
        // PushInfoBean.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        return AppRepository.getNetApi().getPushInfoIf(AppRepository.getBaseHeaders(map), userId).compose(new NetTransformer<>());
    }

    //上传手机推送标志
    public Observable<Object> uploadPushInfoIf(String userId, String pushSign) {
        // The DeviceUtil results go through TextUtils.isEmpty, so a null brand or model is signed
        // and sent as "".
        String devType = DeviceUtil.getPhoneBrand();
        String devName = DeviceUtil.getPhoneModel();
        devType = TextUtils.isEmpty(devType) ? "" : devType;
        devName = TextUtils.isEmpty(devName) ? "" : devName;
        String sysType = "2";
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("devType", devType);
        map.put("pushSign", pushSign);
        map.put("sysType", sysType);
        map.put("devName", devName);
        // The arguments reach NetApi in a different order than the map was filled. That does not
        // affect the token, which sorts its keys, but the order here must follow NetApi's
        // parameter order.
        return AppRepository.getNetApi().uploadPushInfoIf(AppRepository.getBaseHeaders(map), userId, devName, pushSign, sysType, devType)
                .compose(new NetTransformer<>());
    }

    //开启关闭推送
    public Observable<Object> doOpenClosePushIf(String userId, String disable) {
        // disable is signed and sent as passed; this class does not check its value.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("disable", disable);
        return AppRepository.getNetApi().doOpenClosePushIf(AppRepository.getBaseHeaders(map), userId, disable)
                .compose(new NetTransformer<>());
    }

    //获取消息列表
    public Observable<MessageBean> getMessageListIf(String userId, String pageNo) {
        // Message pages use the same fixed pageNum of 10 as the other list requests.
        String pageNum = "10";
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("pageNo", pageNo);
        map.put("pageNum", pageNum);
        return AppRepository.getNetApi().getMessageListIf(AppRepository.getBaseHeaders(map), userId, pageNo, pageNum)
                .compose(new NetTransformer<>());
    }

    //获取个人信息
    public Observable<UserBean> getUserInfoIf(String userId) {
        // The user profile arrives unwrapped as a UserBean, the same type that login and
        // registration return.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        return AppRepository.getNetApi().getUserInfoIf(AppRepository.getBaseHeaders(map), userId).compose(new NetTransformer<>());
    }

    //获取用户第三方账号绑定状态
    public Observable<BindBean> getBindStatesIf(String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        return AppRepository.getNetApi().getBindStatesIf(AppRepository.getBaseHeaders(map), userId).compose(new NetTransformer<>());
    }

    //查询用户今日是否上传步数
    public Observable<WorkStatusBean> getWalkinIf(String userId) {
        // Status query for today's upload; the answer arrives as a WorkStatusBean.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        return AppRepository.getNetApi().getWalkinIf(AppRepository.getBaseHeaders(map), userId).compose(new NetTransformer<>());
    }

    //健康上传第一次
    public Observable<Object> doWalkinIf(String userId) {
        // Only userId is signed, and unlike doWalkUpIf this first upload carries no step data.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        return AppRepository.getNetApi().doWalkinIf(AppRepository.getBaseHeaders(map), userId).compose(new NetTransformer<>());
    }

    //步数上传接口
    public Observable<Object> doWalkUpIf(String userId, String walkCount, String signTime,
                                         String dayWalk, String dayLength, String dayHot) {
        // deviceName is a fixed literal. The step, distance and heat values pass through as
        // strings without any checks.
        String deviceName = "Android";
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("walkCount", walkCount);
        map.put("signTime", signTime);
        map.put("dayWalk", dayWalk);
        map.put("dayLength", dayLength);
        map.put("dayHot", dayHot);
        map.put("deviceName", deviceName);
        return AppRepository.getNetApi().doWalkUpIf(AppRepository.getBaseHeaders(map), userId, walkCount, signTime,
                dayWalk, dayLength, dayHot, deviceName).compose(new NetTransformer<>());
    }

    //步数列表接口
    public Observable<StepBean> getWalkListIf(String userId, String startTime, String endTime) {
        // The time range is sent exactly as given; this method does not check that startTime
        // precedes endTime.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        return AppRepository.getNetApi().getWalkListIf(AppRepository.getBaseHeaders(map), userId, startTime, endTime)
                .compose(new NetTransformer<>());
    }

    //获取最新步数
    public Observable<LastStepBean> getWalkCountIf(String userId) {
        // Returns the latest step value as a LastStepBean for the given userId.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        return AppRepository.getNetApi().getWalkCountIf(AppRepository.getBaseHeaders(map), userId).compose(new NetTransformer<>());
    }

    //软件版本更新接口---Android
    public Observable<VersionBean> updateAppIf() {
        String appType = "1";
        // The installed version is read through the application context, so
        // LauncherApplicationAgent must already have an initialized instance when this runs.
        String version = DeviceUtil.getVersion(LauncherApplicationAgent.getInstance().getApplicationContext());
        Map<String, String> map = new HashMap<>();
        map.put("appType", appType);
        map.put("version", version);
        return AppRepository.getNetApi().updateAppIf(AppRepository.getBaseHeaders(map), appType, version)
                .compose(new NetTransformer<>());
    }

    //获取支付宝签名
    public Observable<AliBean> getAlipaySignIf() {
        // Follows the fixed-key pattern: one key entry is signed, and the response is an AliBean.
        String key = "";
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        return AppRepository.getNetApi().getAlipaySignIf(AppRepository.getBaseHeaders(map), key)
                .compose(new NetTransformer<>());
    }

    //支付宝授权
    public Observable<AliInfoBean> getAlipayLoginInfoIf(String auth_code) {
        Map<String, String> map = new HashMap<>();
        // The map key keeps the auth_code spelling, matching the parameter name passed in the
        // call.
        map.put("auth_code", auth_code);
        return AppRepository.getNetApi().getAlipayLoginInfoIf(AppRepository.getBaseHeaders(map), auth_code)
                .compose(new NetTransformer<>());
    }

    //获取火炬活动列表
    public Observable<ArrayList<HomeTorchBean>> getTorchActListIf(String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // Here the transformer's data type is ArrayList<HomeTorchBean>, so NetApi must declare an
        // envelope whose data is that list.
        return AppRepository.getNetApi().getTorchActListIf(AppRepository.getBaseHeaders(map), userId)
                .compose(new NetTransformer<>());
    }
}
