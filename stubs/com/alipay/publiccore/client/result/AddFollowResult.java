// Stand-in for the life account service's follow result.
package com.alipay.publiccore.client.result;

public class AddFollowResult {
    public boolean success;
    public String resultCode;
    public String resultMsg;
}
