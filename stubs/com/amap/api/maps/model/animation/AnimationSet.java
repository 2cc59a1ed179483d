// Stand-in for the AMap 3D map SDK (not rebuilt): animations run together.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class AnimationSet extends Animation {
    private final List<Animation> mAnimations = new ArrayList<>();

    public AnimationSet(boolean shareInterpolator) {
    }

    public void addAnimation(Animation animation) {
        mAnimations.add(animation);
    }

    @Override
    protected void applyEnd(Marker marker) {
        for (Animation animation : mAnimations) {
            animation.runOn(marker);
        }
    }
}
