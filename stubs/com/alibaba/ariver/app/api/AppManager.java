// Stand-in for the mini-program container kernel (host, not rebuilt): the apps running now, the last one on top.
package com.alibaba.ariver.app.api;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Stack;

@DefaultImpl("com.alibaba.ariver.app.AppNode$Apps")
public interface AppManager extends Proxiable {
    Stack<App> getAppStack();

    App findAppByAppId(String appId);

    void push(App app);

    void remove(App app);
}
