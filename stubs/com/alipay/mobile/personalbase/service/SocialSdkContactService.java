// Stand-in for the social SDK's contact service (no contacts here): nobody is found, and the contact picker answers
// at once that the user left it (operation type 2).
package com.alipay.mobile.personalbase.service;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.select.SelectCallback;

import java.util.Collections;
import java.util.HashMap;

public class SocialSdkContactService {
    public ContactAccount queryAccountById(String userId) {
        return null;
    }

    public void selectContactCommon(String bizType, Bundle params, SelectCallback callback) {
        if (callback != null) {
            callback.handleSelected(2, Collections.<ContactAccount>emptyList(), null, new HashMap<String, Object>());
        }
    }
}
