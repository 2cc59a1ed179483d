/*
 * Rule that places no restriction: isValid returns true for any input, including null, and leaves
 * it unchanged.
 */
package com.mpaas.cdp.biz.logic.rule;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.structure.SpaceInfo;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-mpaas-cdp-cdp", Level = "product")
class LBSRuleStrategy implements IRuleStrategy {

    @Override
    public boolean isValid(SpaceInfo spaceInfo) {

        return true;
    }
}
