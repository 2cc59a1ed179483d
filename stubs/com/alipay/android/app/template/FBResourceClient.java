// Stand-in for the template engine's resource client (its members are not called here).
package com.alipay.android.app.template;

public interface FBResourceClient {
}
