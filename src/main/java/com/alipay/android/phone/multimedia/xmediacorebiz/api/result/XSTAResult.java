/*
 * Holds a list of animation nodes, each with a name, key frame values and key times, which callers
 * read through the getter. Both serializers return null, so toJSONString gives null in either
 * mode.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XSTAResult extends XResult {
    private List<XAnimationNode> mAnimationNodes;

    public void setAnimationNodes(List<XAnimationNode> animationNodes) {
        mAnimationNodes = animationNodes;
    }

    public List<XAnimationNode> getAnimationNodes() {
        return mAnimationNodes;
    }

    @Override
    protected String toStandardJsonString() {
        return null;
    }

    @Override
    protected String toNormalJsonString() {
        return null;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
    public static class XAnimationNode {
        public String nodeName;

        /**
         * keyFrameCount is set apart from the two arrays, and nothing here ties it to their
         * lengths.
         */
        public int    keyFrameCount;
        public float  keyValues[];
        public float  keyTimes[];
    }

}
