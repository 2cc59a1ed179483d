/*
 * Builds the one Retrofit-backed NetApi that requests go through and makes the headers each
 * request sends. Callers pass the request parameters as a map to getBaseHeaders or
 * getBaseHeadersPages. Those methods add the appId and a token that createToken derives from the
 * parameters and appSecret. getNetApi creates the instance on first use and returns the cached one
 * afterwards.
 */
package com.zenvabex.asiangameshz.data.net;

import com.brivabex.pbengineertool.model.net.NetRepository;
import com.brivabex.pbengineertool.utils.MD5Util;

import org.apache.commons.codec.binary.Base64;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

/**
 *描述 : 网络框架初始化统一类
 */
public class AppRepository {
    private static String appId = "YOUR_APP_ID";
    private static String appSecret = "YOUR_APP_SECRET";
    private static NetApi netApi;

    /**
     * Lazy creation: the first call builds the OkHttp client, converter and call adapter, and
     * later calls reuse the field. The base URL comes from ONLINE_HTTP_HEAD_URL directly, not from
     * NetConstant.HTTP_HEAD_URL.
     */
    public static NetApi getNetApi() {
        if (netApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .client(NetRepository.initOkHttpClient().build())
                    .baseUrl(NetConstant.ONLINE_HTTP_HEAD_URL)
                    .addConverterFactory(NetRepository.initConverter())
                    .addCallAdapterFactory(NetRepository.initCallAdapter())
                    .build();
            netApi = retrofit.create(NetApi.class);
        }
        return netApi;
    }

    public static HashMap<String, String> getBaseHeaders(Map<String, String> map) {
        HashMap<String, String> param = new HashMap<>();
        param.put("appId", appId);
        param.put("token", createToken(map));
        param.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        return param;
    }

    public static HashMap<String, String> getBaseHeadersPages(Map<String, String> map) {
        HashMap<String, String> param = new HashMap<>();
        param.put("appId", appId);
        param.put("token", createToken(map));
        param.put("Content-Type", "");
        return param;
    }

    // 按键名排序，拼接 appSecret 与各 "key=value" 的 Base64，再取 MD5
    private static String createToken(Map<String, String> map) {
        String[] str = new String[map.size()];
        map.keySet().toArray(str);
        // Sorting the keys makes the token independent of HashMap iteration order, so the same
        // parameters always produce the same token.
        Arrays.sort(str);
        StringBuilder content = new StringBuilder(appSecret);
        for (String s : str) {
            // A null value is concatenated as the text "null". With an empty map the loop never
            // runs and the token is the MD5 of appSecret alone.
            String keys = s + "=" + map.get(s);
            content.append(Base64.encodeBase64String(keys.getBytes()));
        }
        return MD5Util.getMD5String(content.toString());
    }
}
