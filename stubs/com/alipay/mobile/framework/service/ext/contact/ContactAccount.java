// Stand-in for the social SDK's contact account.
package com.alipay.mobile.framework.service.ext.contact;

public class ContactAccount {
    public String userId;
    public String gender;
    public String displayName;
}
