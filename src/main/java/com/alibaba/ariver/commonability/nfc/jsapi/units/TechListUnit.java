/*
 * Builds one workflow condition per call that checks a tech name against a list of known
 * technologies. The list is shared with the creator and scanned at check time. The condition
 * aborts with INVALID_TECH when no entry's name matches.
 */
package com.alibaba.ariver.commonability.nfc.jsapi.units;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.core.workflow.WorkflowCondition;
import com.alibaba.ariver.commonability.nfc.NfcErrorCodes;
import com.alibaba.ariver.commonability.nfc.jsapi.NfcTechType;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * Stops the call with INVALID_TECH when the tech name is not one of the known technologies.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class TechListUnit {

    private final List<NfcTechType> mTechs;

    public TechListUnit(List<NfcTechType> techs) {
        mTechs = techs;
    }

    public WorkflowCondition checkTech(final String tech) {
        return new WorkflowCondition() {
            @Override
            protected boolean shouldAbort() {
                // This is a linear scan that stops at the first match. For example, "IsoDep"
                // against [NfcA, IsoDep] returns false on the second entry. An empty list aborts
                // every call.
                for (NfcTechType type : mTechs) {
                    // TextUtils.equals is null-safe, so a null tech matches only an entry whose
                    // name is also null, and the comparison is case-sensitive.
                    if (TextUtils.equals(type.name, tech)) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public void onError(BridgeCallback callback) {
                callback.sendBridgeResponse(NfcErrorCodes.NfcErrorCode.INVALID_TECH);
            }
        };
    }
}
