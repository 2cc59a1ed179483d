// Stand-in for the life account service's follow request.
package com.alipay.publiccore.client.req;

public class FollowReq {
    public String followObjectId;
    public String followType;
    public String sourceId;
}
