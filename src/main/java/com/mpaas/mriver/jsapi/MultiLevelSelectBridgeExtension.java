/*
 * Serves two UI-thread bridge actions that show native choice lists and send the user's pick back
 * through the bridge callback. The multilevel action packs its parameters into a Bundle and starts
 * MultilevelSelectActivity from the app context. Its answer comes back through a static callback
 * field on that activity. The options-picker action converts its JSON option arrays to string
 * arrays and opens a one-wheel or two-wheel dialog on the page's activity. The pick,
 * negative-button and cancel paths all answer through the same bridge callback.
 */
package com.mpaas.mriver.jsapi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ParamRequired;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.compositeui.multilevel.MultilevelSelectActivity;
import com.alipay.mobile.beehive.compositeui.multilevel.MultilevelSelectCallBack;
import com.alipay.mobile.beehive.compositeui.wheelview.picker.OptionPickerDialog;
import com.alipay.mobile.beehive.compositeui.wheelview.picker.TwoWheelOptionPickerDialog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示多级选择列表：beehiveMultilevelSelect
 * 单级选择列表、二级选择列表：beehiveOptionsPicker
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
public class MultiLevelSelectBridgeExtension implements BridgeExtension {
    @Override
    public void onInitialized() {

    }

    @ActionFilter
    @ParamRequired
    @ThreadType(ExecutorType.UI)
    public void beehiveMultilevelSelect(@BindingParam(value = "title") String title, @BindingParam(value = "defaultSegmentName") String defaultSegmentName,
                                        @BindingParam(value = "list") String list, @BindingParam(value = "result") String result,
                                        @BindingCallback final BridgeCallback bridgeCallback) {

        // The four parameters go to the activity unchanged, as strings under the same keys they
        // arrived with.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("defaultSegmentName", defaultSegmentName);
        bundle.putString("list", list);
        bundle.putString("result", result);

        // The app context is used rather than the page's activity, and startActivity from a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        Context context = MRAppUtil.getAppContext();
        Intent intent = new Intent(context, MultilevelSelectActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The callback goes into a static field shared by all callers, so a later call replaces
        // the callback stored by an earlier selection that is still open.
        MultilevelSelectActivity.multilevelSelectCallBack = new MultilevelSelectCallBack() {
            @Override
            public void onSuccess(JSONArray result) {
                // Only the name of each chosen level is copied out; for example
                // [{"name":"A","code":1},{"name":"B"}] becomes
                // {"success":true,"result":[{"name":"A"},{"name":"B"}]}.
                JSONObject resultJSON = new JSONObject();
                resultJSON.put("success", true);
                List<JSONObject> jsonArray = new ArrayList<>();
                for (int i = 0; i < result.size(); i++) {
                    JSONObject resultData = new JSONObject();
                    resultData.put("name", result.getJSONObject(i).get("name"));
                    jsonArray.add(resultData);
                }

                resultJSON.put("result", jsonArray);
                bridgeCallback.sendJSONResponse(resultJSON);
            }

            @Override
            public void onCancel() {
                // Cancellation answers with success false and no result list at all.
                JSONObject resultJSON = new JSONObject();
                resultJSON.put("success", false);
                bridgeCallback.sendJSONResponse(resultJSON);
            }

        };
    }

    @ActionFilter
    @ParamRequired
    @ThreadType(ExecutorType.UI)
    public void beehiveOptionsPicker(@BindingParam(value = "title") String title,
                                     @BindingParam(value = "optionsOne") JSONArray optionsOne,
                                     @BindingParam(value = "optionsTwo") JSONArray optionsTwo,
                                     @BindingParam(value = "positiveString", stringDefault = "确认") String positiveString,
                                     @BindingParam(value = "negativeString", stringDefault = "取消") String negativeString,
                                     @BindingParam(value = "selectedOneIndex") int selectedOneIndex,
                                     @BindingParam(value = "selectedTwoIndex") int selectedTwoIndex,
                                     @BindingCallback final BridgeCallback bridgeCallback, @BindingNode(Page.class) Page page) {
        // Unlike the multilevel path, the dialogs are built on the page's activity.
        Activity activity = page.getPageContext().getActivity();

        // The branch tests the raw JSON arrays, not their converted form. Two wheels are shown
        // whenever both arrays are present, even if optionsTwo is empty, and then the second wheel
        // gets a null array. Otherwise one wheel is shown, and optionsTwo and selectedTwoIndex are
        // ignored.
        if (optionsOne != null && optionsTwo != null) {
            showTwoWheelPicker(bridgeCallback, title, toStringArray(optionsOne), toStringArray(optionsTwo), positiveString, negativeString, selectedOneIndex, selectedTwoIndex, activity);
        } else {
            showSingleOptionPicker(bridgeCallback, title, positiveString, negativeString, toStringArray(optionsOne), selectedOneIndex, activity);
        }

    }

    /**
     * Returns null for a null or empty array, otherwise the String.valueOf text of each element,
     * so 3 becomes "3" and a JSON null element becomes "null".
     */
    private static String[] toStringArray(JSONArray arr) {
        String[] ret = null;
        if (arr != null && !arr.isEmpty()) {
            ret = new String[arr.size()];
            for (int i = 0; i < arr.size(); i++) {
                ret[i] = String.valueOf(arr.get(i));
            }
        }
        return ret;
    }

    private void showSingleOptionPicker(BridgeCallback bridgeCallback, String title, String positiveString, String negativeString,
                                        String[] optionsOne, int selectedOneIndex, Activity activity) {
        // The listener sends back the index and option text that the dialog reports, under
        // selectedOneIndex and selectedOneOption.
        final OptionPickerDialog picker = new OptionPickerDialog(activity, title, positiveString, negativeString, optionsOne);
        picker.setOnOptionPickListener(new OptionPickerDialog.OnOptionPickListener() {
            @Override
            public void onOptionPicked(String option, int index) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("selectedOneIndex", index);
                jsonObj.put("selectedOneOption", option);
                bridgeCallback.sendJSONResponse(jsonObj);
            }
        });
        // The negative button and a dialog cancel share this runnable, so both report empty
        // strings for the index and option. Callers tell a dismissal from a pick by the empty
        // index.
        final Runnable cancelRunnable = new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("selectedOneIndex", "");
                jsonObj.put("selectedOneOption", "");
                bridgeCallback.sendJSONResponse(jsonObj);
            }
        };

        picker.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelRunnable.run();
            }
        });

        picker.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelRunnable.run();
            }
        });
        // The initial index is applied before show so the wheel opens at that position.
        picker.setSelectedIndex(selectedOneIndex);
        picker.show();
    }

    private void showTwoWheelPicker(BridgeCallback bridgeCallback, String title, String[] optionsOne, String[] optionsTwo,
                                    String positiveString, String negativeString, int selectedOneIndex, int selectedTwoIndex, Activity activity) {
        // Same pattern as the single picker, with two wheels; a pick reports both indices and both
        // option texts.
        final TwoWheelOptionPickerDialog picker = new TwoWheelOptionPickerDialog(activity, title, positiveString, negativeString, optionsOne, optionsTwo);
        picker.setOnOptionPickListener(new TwoWheelOptionPickerDialog.OnOptionPickListener() {
            @Override
            public void onOptionPicked(String selectedOneOption, int leftSelectedIndex, String selectedTwoOption, int rightSelectedIndex) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("selectedOneIndex", leftSelectedIndex);
                jsonObj.put("selectedTwoIndex", rightSelectedIndex);
                jsonObj.put("selectedOneOption", selectedOneOption);
                jsonObj.put("selectedTwoOption", selectedTwoOption);
                bridgeCallback.sendJSONResponse(jsonObj);
            }
        });
        // Cancel sends all four keys as empty strings, so callers get the same keys whether the
        // user picks or dismisses.
        final Runnable cancelRunnable = new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("selectedOneIndex", "");
                jsonObj.put("selectedTwoIndex", "");
                jsonObj.put("selectedOneOption", "");
                jsonObj.put("selectedTwoOption", "");
                bridgeCallback.sendJSONResponse(jsonObj);
            }
        };
        picker.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelRunnable.run();
            }
        });

        picker.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelRunnable.run();
            }
        });
        // Both preset indices are applied before show, one per wheel.
        picker.setLeftSelectedIndex(selectedOneIndex);
        picker.setRightSelectedIndex(selectedTwoIndex);
        picker.show();
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
