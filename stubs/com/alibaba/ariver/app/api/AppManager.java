// Stand-in for the mini-program container kernel (host, not rebuilt): the running apps, the newest on top.
package com.alibaba.ariver.app.api;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Stack;

@DefaultImpl("com.alibaba.ariver.app.api.AppManager$StackAppManager")
public interface AppManager extends Proxiable {
    Stack<App> getAppStack();

    App findAppByAppId(String appId);

    void push(App app);

    void remove(App app);

    class StackAppManager implements AppManager {
        private final Stack<App> mStack = new Stack<>();

        @Override
        public synchronized Stack<App> getAppStack() {
            Stack<App> copy = new Stack<>();
            copy.addAll(mStack);
            return copy;
        }

        @Override
        public synchronized App findAppByAppId(String appId) {
            for (int i = mStack.size() - 1; i >= 0; i--) {
                if (mStack.get(i).getAppId().equals(appId)) {
                    return mStack.get(i);
                }
            }
            return null;
        }

        @Override
        public synchronized void push(App app) {
            mStack.remove(app);
            mStack.push(app);
        }

        @Override
        public synchronized void remove(App app) {
            mStack.remove(app);
        }
    }
}
