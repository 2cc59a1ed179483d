/*
 * Drives a CdpAdvertisementView, which starts hidden. A space code is looked up through the
 * advertisement service, and the first ad of the returned space becomes a content view that jumps
 * on click. The view turns visible only once that content has loaded, and one SHOW behavior is
 * reported at that point. A failed lookup clears and hides the view; with no service available,
 * nothing changes.
 */
package com.mpaas.cdp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.CdpAdvertisementView;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.impl.AdHelper;
import com.mpaas.cdp.impl.AdSpaceBehaviorManager;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.layer.AbstractLayer;
import com.mpaas.cdp.ui.layer.substance.ILayoutContent;
import com.mpaas.cdp.ui.layer.substance.ILayoutContentLoadCallback;

import java.util.Map;

/**
 * 广告位视图：按广告位编码取广告，展示第一条广告的内容，点击跳转；没有广告时隐藏
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class CdpAdvertisementViewLogic implements CdpAdvertisementView.ICdpAdvertisementViewLogic {
    private final CdpAdvertisementView view;

    public CdpAdvertisementViewLogic(CdpAdvertisementView view) {
        this.view = view;
    }

    @Override
    public void initView(Context context, AttributeSet attrs) {
        // Stays hidden until an ad's content has loaded, so an empty space takes no room.
        view.setVisibility(View.GONE);
    }

    @Override
    public void updateSpaceCode(String spaceCode) {
        // Same as the full overload, with no extra info and refresh false.
        updateSpaceCode(spaceCode, null, false);
    }

    @Override
    public void updateSpaceCode(String spaceCode, Map<String, String> extInfo, boolean refresh) {
        CdpAdvertisementService service = MCdpApi.API.api().getCdpAdvertisementService();
        // Without a service there is no lookup and no callback, and the view keeps whatever it
        // showed before.
        if (service == null) {
            return;
        }
        service.getSpaceInfoByCode(spaceCode, extInfo, refresh, new CdpAdvertisementService.IAdGetSingleSpaceInfoCallBack() {
            @Override
            public void onSuccess(SpaceInfo spaceInfo) {
                // Only the first ad of the space is shown here; any others are ignored.
                show(spaceInfo, spaceInfo.spaceObjectList.get(0));
            }

            @Override
            public void onFail() {
                view.removeAllViews();
                view.setVisibility(View.GONE);
            }
        });
    }

    private void show(final SpaceInfo spaceInfo, final SpaceObjectInfo object) {
        ILayoutContent content = AdHelper.createContent(object);
        View contentView = content.createView(view.getContext(), spaceInfo, object);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelper.jump(spaceInfo, object);
            }
        });
        // Old content is removed before the new view is added, so repeated updates show one ad,
        // full width and as tall as its content.
        view.removeAllViews();
        view.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Integer.MAX_VALUE for both limits puts no size bound on the loaded content.
        AdHelper.loadContent(content, contentView, object, Integer.MAX_VALUE, Integer.MAX_VALUE, new ILayoutContentLoadCallback() {
            @Override
            public void onSuccess(AbstractLayer.ContentSize contentRealSize) {
                view.setVisibility(View.VISIBLE);
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback(AdSpaceBehaviorManager.SHOW, spaceInfo.spaceCode, object.objectId);
            }
        });
    }
}
