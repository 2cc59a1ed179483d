// Stand-in for the ad service (no ad server here): a space's objects come from the program's registration, key
// "ad.space.<spaceCode>" = JSON array of {objectId, bizExtInfo: {...}}; a space with none fails. Feedback is logged.
package com.alipay.android.phone.businesscommon.advertisement;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdvertisementService {
    private static final String TAG = "AdvertisementService";

    public interface IAdGetSingleSpaceInfoCallBack {
        void onSuccess(SpaceInfo spaceInfo);

        void onFail();
    }

    public void getSpaceInfoByCode(final String spaceCode, final IAdGetSingleSpaceInfoCallBack callBack) {
        final SpaceInfo space = querySpace(spaceCode);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "space " + spaceCode + ": " + (space == null ? "none" : space.spaceObjectList.size() + " objects"));
                if (callBack == null) {
                    return;
                }
                if (space == null) {
                    callBack.onFail();
                } else {
                    callBack.onSuccess(space);
                }
            }
        });
    }

    public void userFeedback(String spaceCode, String objectId, String behavior) {
        Log.i(TAG, "feedback " + spaceCode + " " + objectId + " " + behavior);
    }

    private static SpaceInfo querySpace(String spaceCode) {
        String text = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getRegistration("ad.space." + spaceCode);
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        JsonArray objects = JsonParser.parseString(text).getAsJsonArray();
        if (objects.size() == 0) {
            return null;
        }
        SpaceInfo space = new SpaceInfo();
        space.spaceCode = spaceCode;
        space.spaceObjectList = new ArrayList<>();
        for (JsonElement e : objects) {
            JsonObject o = e.getAsJsonObject();
            SpaceObjectInfo info = new SpaceObjectInfo();
            info.objectId = o.has("objectId") ? o.get("objectId").getAsString() : null;
            Map<String, String> ext = new HashMap<>();
            if (o.has("bizExtInfo")) {
                for (Map.Entry<String, JsonElement> x : o.getAsJsonObject("bizExtInfo").entrySet()) {
                    ext.put(x.getKey(), x.getValue().getAsString());
                }
            }
            info.bizExtInfo = ext;
            space.spaceObjectList.add(info);
        }
        return space;
    }
}
