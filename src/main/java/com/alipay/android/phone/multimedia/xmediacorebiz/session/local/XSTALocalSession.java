/*
 * Drives a native speech-to-animation engine. initInner loads the first model path. runInner
 * passes the input string plus either a status or a mode, rule and animationSet choice taken from
 * options, then copies each returned node's key-frame data into an XSTAResult. The engine's own
 * error code becomes mErrorCode after a failed init and after each completed run.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.local;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XSTAResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSessionConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.sta.SpeechToAnimation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XSTALocalSession extends XLocalSession {

    /**
     * Created in initInner, released and set to null in releaseInner.
     */
    private SpeechToAnimation animator;

    public XSTALocalSession(XSessionConfig config) {
        super(config);
    }

    @Override
    protected boolean initInner() {
        boolean isInitSuccess;

        animator = new SpeechToAnimation();
        if (!animator.init(mModelPaths.get(0))) {
            // A failed init reports the engine's own error code instead of a fixed one.
            mErrorCode = animator.getError();
            isInitSuccess = false;
        } else {
            mErrorCode = 0;
            isInitSuccess = true;
        }
        return isInitSuccess;
    }

    @Override
    protected XResult runInner(Object data, Map<String, Object> options) {
        XResult xResult = null;

        // Non-String data is sent to the engine as an empty string rather than rejected.
        String byteArr = "";
        if (data instanceof String) {
            byteArr = (String)data;
        }
        // Options are required because they choose which engine run variant is used; null options
        // give error code 1.
        if (options == null) {
            mErrorCode = 1;
        } else {
            SpeechToAnimation.NodeAnimationData[] nodes;
            try {
                // status takes priority: when status and mode/rule are all present, mode and rule
                // are ignored. animationSet is optional in the second form and passes as null when
                // absent.
                if (options.containsKey("status")) {
                    int status = (Integer) options.get("status");
                    nodes = animator.run(byteArr, status);
                } else if (options.containsKey("mode") && options.containsKey("rule")) {
                    int mode = (Integer) options.get("mode");
                    int rule = (Integer) options.get("rule");
                    int[] nodeIndexArr = (int[]) options.get("animationSet");
                    nodes = animator.run(byteArr, mode, rule, nodeIndexArr);
                } else {
                    mErrorCode = 1;
                    XLog.e(mXSessionConfig, TAG, "no params found");
                    return xResult;
                }
            } catch (Throwable tr) {
                mErrorCode = 4;
                XLog.e(mXSessionConfig, TAG, "exp:", tr);
                return xResult;
            }
            // After a run the engine's error code replaces mErrorCode, and a result is built only
            // when that code is 0 and nodes is non-null.
            mErrorCode = animator.getError();
            if (mErrorCode == 0 && nodes != null) {
                xResult = new XSTAResult();
                List<XSTAResult.XAnimationNode> nodesList = new ArrayList<>();
                for (SpeechToAnimation.NodeAnimationData nodeAni : nodes) {
                    XSTAResult.XAnimationNode node = new XSTAResult.XAnimationNode();

                    // The key-frame arrays are assigned by reference, so each node shares its
                    // arrays with the engine's node data.
                    node.keyFrameCount = nodeAni.keyFrameCount;
                    node.nodeName = nodeAni.nodeName;
                    node.keyTimes = nodeAni.keyTimes;
                    node.keyValues = nodeAni.keyValues;

                    nodesList.add(node);
                }

                ((XSTAResult)xResult).setAnimationNodes(nodesList);
            }
        }
        return xResult;
    }

    @Override
    protected void releaseInner() {
        if (animator != null) {
            animator.release();
            animator = null;
        }
    }
}
