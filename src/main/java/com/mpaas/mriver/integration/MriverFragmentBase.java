/*
 * Lets a mini app run inside a Fragment instead of an activity. The base class supplies no-op
 * onUserLeaveHint and onUserInteraction hooks and an onKeyDown that reports unhandled, which the
 * nested Main overrides to forward to an ActivityHelper built on the host activity. Main turns its
 * fragment arguments into an Intent for the helper, inflates the same layout the activity uses,
 * and stamps PageTiming.viewCreateTime when the view is made.
 */
package com.mpaas.mriver.integration;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.app.activity.ActivityHelper;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.integration.app.MriverAppContext;
import com.mpaas.mriver.integration.page.PageTiming;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
@Keep
public class MriverFragmentBase extends Fragment {

    public void onUserLeaveHint() {

    }

    public void onUserInteraction() {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Returns false so a plain base fragment never claims a key event.
        return false;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
    public static class Main extends MriverFragmentBase {

        protected ActivityHelper activityHelper;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The helper is attached to the host activity, so getActivity() must be non-null here;
            // its app context uses the activity argument, whereas MriverActivityBase passes
            // itself.
            activityHelper = new ActivityHelper(getActivity()) {
                @Override
                protected AppContext createAppContext(App app, FragmentActivity activity) {
                    return new MriverAppContext(getApp(), activity);
                }
            };
            // The arguments, such as the params given to MriverStartClientProxy.createFragment,
            // are copied into a fresh Intent so setupParams reads them as from a launch intent.
            Intent intent = new Intent();
            intent.putExtras(getArguments());
            activityHelper.setupParams(intent);
            // The helper's onCreate runs here, before onCreateView inflates the layout, whereas
            // the activity sets its content view first.
            activityHelper.onCreate();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.layout_mriver_main, container, false);
            PageTiming.viewCreateTime = System.currentTimeMillis();
            return rootView;
        }

        @Override
        public void onDestroy() {
            // activityHelper stays null until onCreate assigns it, so each forwarder checks it
            // first.
            if (activityHelper != null) {
                activityHelper.onDestroy();
            }
            super.onDestroy();
        }

        @Override
        public void onStop() {
            super.onStop();
            if (activityHelper != null) {
                activityHelper.onStop();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (activityHelper != null) {
                activityHelper.onPause();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (activityHelper != null) {
                activityHelper.onResume();
            }
        }

        @Override
        public void onUserLeaveHint() {
            if (activityHelper != null) {
                activityHelper.onUserLeaveHint();
            }
        }

        @Override
        public void onUserInteraction() {
            if (activityHelper != null) {
                activityHelper.onUserInteraction();
            }
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return activityHelper != null && activityHelper.onKeyDown(keyCode, event);
        }
    }
}
