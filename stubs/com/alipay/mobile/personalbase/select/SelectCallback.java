// Stand-in for the social SDK's contact picker callback.
package com.alipay.mobile.personalbase.select;

import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;

import java.util.List;
import java.util.Map;

public interface SelectCallback {
    boolean handleSelected(int operationType, List<ContactAccount> list, BaseFragmentActivity activity, Map<String, Object> params);
}
