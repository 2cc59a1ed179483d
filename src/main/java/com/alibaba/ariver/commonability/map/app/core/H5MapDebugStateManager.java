/*
 * Records, per app id, whether a debug button is shown, and calls back listeners registered for
 * the same app id when that state is reported. Both maps are ConcurrentHashMaps keyed by app id,
 * and every method ignores an empty or null app id. Listeners are held weakly, and references
 * whose listeners were collected are pruned only when another listener is added for that app.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class H5MapDebugStateManager {
    public static final H5MapDebugStateManager INSTANCE = new H5MapDebugStateManager();

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
    public interface DebugButtonStateChangeListener {
        void onChanged(String appId, boolean show);
    }

    private ConcurrentHashMap<String, Boolean> mDebugButtonShowCaches = new ConcurrentHashMap<>();
    /**
     * The map is concurrent, but each per-app list is a plain ArrayList.
     */
    private ConcurrentHashMap<String, List<WeakReference<DebugButtonStateChangeListener>>> mListeners = new ConcurrentHashMap<>();

    /**
     * An app id that was never reported yields false.
     */
    public boolean isDebugButtonShowing(String appId){
        boolean show = false;
        if(!TextUtils.isEmpty(appId)){
            Boolean isShowing = mDebugButtonShowCaches.get(appId);
            show = isShowing != null ? isShowing : false;
        }

        return show;
    }

    public void onDebugButtonStateChange(String appId, boolean show){
        if(!TextUtils.isEmpty(appId)){
            // The state is stored before listeners run, so a listener that calls
            // isDebugButtonShowing inside onChanged sees the new value.
            mDebugButtonShowCaches.put(appId, show);

            List<WeakReference<DebugButtonStateChangeListener>> listeners = mListeners.get(appId);
            if(listeners != null){
                for(WeakReference<DebugButtonStateChangeListener> item : listeners){
                    // A cleared reference is skipped here but stays in the list.
                    DebugButtonStateChangeListener changeListener = item != null ? item.get() : null;
                    if(changeListener != null){
                        changeListener.onChanged(appId, show);
                    }
                }
            }
        }
    }

    /**
     * A null listener is ignored, and adding the same listener twice stores two entries, so it is
     * called twice per change.
     */
    public void addDebugStateChangeListener(String appId, DebugButtonStateChangeListener listener){
        if(!TextUtils.isEmpty(appId) && listener != null){
            List<WeakReference<DebugButtonStateChangeListener>> changeListeners = mListeners.get(appId);
            if(changeListeners == null){
                changeListeners = new ArrayList<>();
                mListeners.put(appId, changeListeners);
            }else{
                // Cleared references are collected first and removed after the loop, because
                // removing from an ArrayList inside a for-each throws
                // ConcurrentModificationException.
                List<WeakReference<DebugButtonStateChangeListener>> gcedList = null;
                for(WeakReference<DebugButtonStateChangeListener> item : changeListeners){
                    DebugButtonStateChangeListener l = item != null ? item.get() : null;
                    if(l == null){
                        if(gcedList == null){
                            gcedList = new ArrayList<>();
                        }

                        gcedList.add(item);
                    }
                }

                if(gcedList != null && gcedList.size() != 0){
                    changeListeners.removeAll(gcedList);
                }
            }

            // Only a weak reference is kept, so the caller must hold its own strong reference or
            // callbacks can stop once the listener is collected.
            changeListeners.add(new WeakReference<>(listener));
        }
    }
}
