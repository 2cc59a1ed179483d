/*
 * Rule that rejects only a null space info; any non-null value passes, whatever its contents.
 */
package com.mpaas.cdp.biz.logic.rule;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.structure.SpaceInfo;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-mpaas-cdp-cdp", Level = "product")
public class NullRuleStrategy implements IRuleStrategy {

    @Override
    public boolean isValid(SpaceInfo spaceInfo) {
        return spaceInfo != null;
    }
}
