package com.zenvabex.asiangameshz.api.rpc.request;

public class EsUpdateuserinfoifM1PostReq {
    public String userId;
    public String nickName; //昵称
    public String sex; //性别0:未知1:男2：女
    public String headUrl; //头像地址(图片名称)
    /**
     * Region fields end in Id here, unlike country, province and city in the registration request.
     */
    public String countryId; //国家id
    public String provinceId; //省份id
    public String cityId; //城市id
    public String birthday; //生日
    public String telephone; //手机号码
}
