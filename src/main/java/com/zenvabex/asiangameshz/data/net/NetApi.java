/*
 * Every request is declared as a method that returns an Observable of BaseBean, so each call
 * yields one reply whose code, msg and data the caller checks. The headers are passed in per call,
 * and every form field is a String, so numbers, flags and times must be formatted before the call.
 * Retrofit leaves out fields whose value is null, and the request is sent only when the Observable
 * is subscribed.
 */
package com.zenvabex.asiangameshz.data.net;

import com.zenvabex.asiangameshz.api.model.AliBean;
import com.zenvabex.asiangameshz.api.model.AliInfoBean;
import com.zenvabex.asiangameshz.api.model.ArticleBean;
import com.zenvabex.asiangameshz.api.model.EnergyBean;
import com.zenvabex.asiangameshz.api.model.UserBean;
import com.zenvabex.asiangameshz.data.bean.AddressBean;
import com.zenvabex.asiangameshz.data.bean.AdvertiseBean;
import com.zenvabex.asiangameshz.data.bean.BaseBean;
import com.zenvabex.asiangameshz.data.bean.BindBean;
import com.zenvabex.asiangameshz.data.bean.EnergyListBean;
import com.zenvabex.asiangameshz.data.bean.HomeTorchBean;
import com.zenvabex.asiangameshz.data.bean.LastStepBean;
import com.zenvabex.asiangameshz.data.bean.MessageBean;
import com.zenvabex.asiangameshz.data.bean.PushInfoBean;
import com.zenvabex.asiangameshz.data.bean.SignBean;
import com.zenvabex.asiangameshz.data.bean.SignCountBean;
import com.zenvabex.asiangameshz.data.bean.StepBean;
import com.zenvabex.asiangameshz.data.bean.VersionBean;
import com.zenvabex.asiangameshz.data.bean.WorkStatusBean;
import com.zenvabex.asiangameshz.mine.model.ActivityBean;

import java.util.ArrayList;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The older version's HTTP API (Retrofit): each call is a form POST to NetConstant's base URL plus the call's
 * name, with ProtocolBill's signed headers and the fields ProtocolBill puts in its map.
 */
public interface NetApi {
    /**
     * Sends telephone and type; data is typed as Object, so the reply has no typed payload.
     */
    @FormUrlEncoded
    @POST("getCodeSmsIf")
    Observable<BaseBean<Object>> getCodeSmsIf(@HeaderMap Map<String, String> headers, @Field("telephone") String telephone, @Field("type") String type);

    /**
     * Sends telephone, type and code; data is a UserBean.
     */
    @FormUrlEncoded
    @POST("checkCodeSmsIf")
    Observable<BaseBean<UserBean>> checkCodeSmsIf(@HeaderMap Map<String, String> headers, @Field("telephone") String telephone, @Field("type") String type, @Field("code") String code);

    /**
     * Twelve String fields matched by position, so swapping two arguments sends each value under
     * the other's name; data is a UserBean.
     */
    @FormUrlEncoded
    @POST("doLoginIf")
    Observable<BaseBean<UserBean>> doLoginIf(@HeaderMap Map<String, String> headers, @Field("type") String type, @Field("telephone") String telephone, @Field("password") String password, @Field("openId") String openId, @Field("province") String province, @Field("city") String city, @Field("country") String country, @Field("nickName") String nickName, @Field("realName") String realName, @Field("headUrl") String headUrl, @Field("signtime") String signtime, @Field("sex") String sex);

    /**
     * The same twelve fields in the same order as doLoginIf.
     */
    @FormUrlEncoded
    @POST("doRegisterIf")
    Observable<BaseBean<UserBean>> doRegisterIf(@HeaderMap Map<String, String> headers, @Field("type") String type, @Field("telephone") String telephone, @Field("password") String password, @Field("openId") String openId, @Field("province") String province, @Field("city") String city, @Field("country") String country, @Field("nickName") String nickName, @Field("realName") String realName, @Field("headUrl") String headUrl, @Field("signtime") String signtime, @Field("sex") String sex);

    /**
     * Sends telephone, the new password and code; the reply data is untyped.
     */
    @FormUrlEncoded
    @POST("doResetPasswordIf")
    Observable<BaseBean<Object>> doResetPasswordIf(@HeaderMap Map<String, String> headers, @Field("telephone") String telephone, @Field("password") String password, @Field("code") String code);

    /**
     * Location goes out as provinceId, cityId and countryId here, but as province, city and
     * country in the login and register calls.
     */
    @FormUrlEncoded
    @POST("updateUserInfoIf")
    Observable<BaseBean<Object>> updateUserInfoIf(@HeaderMap Map<String, String> headers, @Field("userId") String userId, @Field("telephone") String telephone, @Field("provinceId") String provinceId, @Field("cityId") String cityId, @Field("countryId") String countryId, @Field("nickName") String nickName, @Field("headUrl") String headUrl, @Field("sex") String sex, @Field("birthday") String birthday);

    /**
     * Sends userId and type.
     */
    @FormUrlEncoded
    @POST("cancelLoginIf")
    Observable<BaseBean<Object>> cancelLoginIf(@HeaderMap Map<String, String> headers, @Field("userId") String userId, @Field("type") String type);

    /**
     * Sends a single key; data is an ArticleBean, the same type as getPrivacyPolicyIf.
     */
    @FormUrlEncoded
    @POST("getUserProtocolIf")
    Observable<BaseBean<ArticleBean>> getUserProtocolIf(@HeaderMap Map<String, String> headers, @Field("key") String key);

    /**
     * Differs from getUserProtocolIf only in the endpoint name.
     */
    @FormUrlEncoded
    @POST("getPrivacyPolicyIf")
    Observable<BaseBean<ArticleBean>> getPrivacyPolicyIf(@HeaderMap Map<String, String> headers, @Field("key") String key);

    /**
     * Sends userId and the content text.
     */
    @FormUrlEncoded
    @POST("uploadFeedbackIf")
    Observable<BaseBean<Object>> uploadFeedbackIf(@HeaderMap Map<String, String> headers, @Field("userId") String userId, @Field("content") String content);

    /**
     * Sends userId only; the reply data is untyped.
     */
    @FormUrlEncoded
    @POST("doSigninIf")
    Observable<BaseBean<Object>> doSigninIf(@HeaderMap Map<String, String> headers, @Field("userId") String userId);

    /**
     * Sends userId; data is an EnergyBean.
     */
    @FormUrlEncoded
    @POST("getIntegralCountIf")
    Observable<BaseBean<EnergyBean>> getIntegralCountIf(@HeaderMap Map<String, String> headers, @Field("userId") String userId);

    /**
     * A paged call: pageNo and pageNum go out as Strings, and data is an EnergyListBean.
     */
    @FormUrlEncoded
    @POST("getIntegralListIf")
    Observable<BaseBean<EnergyListBean>> getIntegralListIf(@HeaderMap Map<String, String> headers, @Field("userId") String userId, @Field("pageNo") String pageNo, @Field("pageNum") String pageNum);

    /**
     * Sends userId; data is a SignBean.
     */
    @FormUrlEncoded
    @POST("getSigninListIf")
    Observable<BaseBean<SignBean>> getSigninListIf(@HeaderMap Map<String, String> headers, @Field("userId") String userId);

    /**
     * Same field and reply type as getSigninListIf; only the endpoint name differs.
     */
    @FormUrlEncoded
    @POST("getSigninListIfV2")
    Observable<BaseBean<SignBean>> getSigninListIfV2(@HeaderMap Map<String, String> headers, @Field("userId") String userId);

    /**
     * Sends type, content and paging fields; data is an ActivityBean.
     */
    @FormUrlEncoded
    @POST("getSearchActListIf")
    Observable<BaseBean<ActivityBean>> getSearchActListIf(@HeaderMap Map<String, String> headers, @Field("type") String type, @Field("content") String content, @Field("pageNo") String pageNo, @Field("pageNum") String pageNum);

    /**
     * A paged call for one user; data is an ActivityBean.
     */
    @FormUrlEncoded
    @POST("getUserActListIf")
    Observable<BaseBean<ActivityBean>> getUserActListIf(@HeaderMap Map<String, String> headers, @Field("userId") String userId, @Field("pageNo") String pageNo, @Field("pageNum") String pageNum);

    /**
     * Sends userId; data is a SignCountBean.
     */
    @FormUrlEncoded
    @POST("getSigninCountIf")
    Observable<BaseBean<SignCountBean>> getSigninCountIf(@HeaderMap Map<String, String> headers, @Field("userId") String userId);

    /**
     * Sends key; data is an AdvertiseBean.
     */
    @FormUrlEncoded
    @POST("getAdvListIf")
    Observable<BaseBean<AdvertiseBean>> getAdvListIf(@HeaderMap Map<String, String> headers, @Field("key") String key);

    /**
     * Sends key; data is an ActivityBean, the same type as the search and top lists.
     */
    @FormUrlEncoded
    @POST("getRecommendListIf")
    Observable<BaseBean<ActivityBean>> getRecommendListIf(@HeaderMap Map<String, String> headers, @Field("key") String key);

    /**
     * Same shape as getRecommendListIf, with a different endpoint.
     */
    @FormUrlEncoded
    @POST("getTopActListIf")
    Observable<BaseBean<ActivityBean>> getTopActListIf(@HeaderMap Map<String, String> headers, @Field("key") String key);

    /**
     * Sends type; data is an AddressBean.
     */
    @FormUrlEncoded
    @POST("getAddressIf")
    Observable<BaseBean<AddressBean>> getAddressIf(@HeaderMap Map<String, String> headers, @Field("type") String type);

    /**
     * Sends userId; data is a PushInfoBean.
     */
    @FormUrlEncoded
    @POST("getPushInfoIf")
    Observable<BaseBean<PushInfoBean>> getPushInfoIf(@HeaderMap Map<String, String> headers, @Field("userId") String userId);

    /**
     * Sends userId and four device fields.
     */
    @FormUrlEncoded
    @POST("uploadPushInfoIf")
    Observable<BaseBean<Object>> uploadPushInfoIf(@HeaderMap Map<String, String> headers, @Field("userId") String userId, @Field("devName") String devName, @Field("pushSign") String pushSign, @Field("sysType") String sysType, @Field("devType") String devType);

    /**
     * disable is a String, so its text form is chosen by the caller.
     */
    @FormUrlEncoded
    @POST("doOpenClosePushIf")
    Observable<BaseBean<Object>> doOpenClosePushIf(@HeaderMap Map<String, String> headers, @Field("userId") String userId, @Field("disable") String disable);

    /**
     * A paged call; data is a MessageBean.
     */
    @FormUrlEncoded
    @POST("getMessageListIf")
    Observable<BaseBean<MessageBean>> getMessageListIf(@HeaderMap Map<String, String> headers, @Field("userId") String userId, @Field("pageNo") String pageNo, @Field("pageNum") String pageNum);

    /**
     * Sends userId; data is a UserBean, the same type the login calls return.
     */
    @FormUrlEncoded
    @POST("getUserInfoIf")
    Observable<BaseBean<UserBean>> getUserInfoIf(@HeaderMap Map<String, String> headers, @Field("userId") String userId);

    /**
     * Sends userId; data is a BindBean.
     */
    @FormUrlEncoded
    @POST("getBindStatesIf")
    Observable<BaseBean<BindBean>> getBindStatesIf(@HeaderMap Map<String, String> headers, @Field("userId") String userId);

    /**
     * Sends userId; data is a WorkStatusBean.
     */
    @FormUrlEncoded
    @POST("getWalkinIf")
    Observable<BaseBean<WorkStatusBean>> getWalkinIf(@HeaderMap Map<String, String> headers, @Field("userId") String userId);

    /**
     * Sends userId only; the reply data is untyped.
     */
    @FormUrlEncoded
    @POST("doWalkinIf")
    Observable<BaseBean<Object>> doWalkinIf(@HeaderMap Map<String, String> headers, @Field("userId") String userId);

    /**
     * Seven fields; the counts, lengths and time are all passed as Strings.
     */
    @FormUrlEncoded
    @POST("doWalkUpIf")
    Observable<BaseBean<Object>> doWalkUpIf(@HeaderMap Map<String, String> headers, @Field("userId") String userId, @Field("walkCount") String walkCount, @Field("signTime") String signTime, @Field("dayWalk") String dayWalk, @Field("dayLength") String dayLength, @Field("dayHot") String dayHot, @Field("deviceName") String deviceName);

    /**
     * Sends a startTime to endTime range for one user; data is a StepBean.
     */
    @FormUrlEncoded
    @POST("getWalkListIf")
    Observable<BaseBean<StepBean>> getWalkListIf(@HeaderMap Map<String, String> headers, @Field("userId") String userId, @Field("startTime") String startTime, @Field("endTime") String endTime);

    /**
     * Sends userId; data is a LastStepBean.
     */
    @FormUrlEncoded
    @POST("getWalkCountIf")
    Observable<BaseBean<LastStepBean>> getWalkCountIf(@HeaderMap Map<String, String> headers, @Field("userId") String userId);

    /**
     * Sends appType and version; data is a VersionBean.
     */
    @FormUrlEncoded
    @POST("updateAppIf")
    Observable<BaseBean<VersionBean>> updateAppIf(@HeaderMap Map<String, String> headers, @Field("appType") String appType, @Field("version") String version);

    /**
     * Sends key; data is an AliBean.
     */
    @FormUrlEncoded
    @POST("getAlipaySignIf")
    Observable<BaseBean<AliBean>> getAlipaySignIf(@HeaderMap Map<String, String> headers, @Field("key") String key);

    /**
     * auth_code is the only field name in this interface written in snake case; data is an
     * AliInfoBean.
     */
    @FormUrlEncoded
    @POST("getAlipayLoginInfoIf")
    Observable<BaseBean<AliInfoBean>> getAlipayLoginInfoIf(@HeaderMap Map<String, String> headers, @Field("auth_code") String auth_code);

    /**
     * The only call whose data is a list, an ArrayList of HomeTorchBean, rather than a single
     * object.
     */
    @FormUrlEncoded
    @POST("getTorchActListIf")
    Observable<BaseBean<ArrayList<HomeTorchBean>>> getTorchActListIf(@HeaderMap Map<String, String> headers, @Field("userId") String userId);
}
