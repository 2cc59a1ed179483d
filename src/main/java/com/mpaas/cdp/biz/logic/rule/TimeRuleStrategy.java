/*
 * Removes objects whose end time has passed from the space's list as a side effect, and always
 * lets the space pass.
 */
package com.mpaas.cdp.biz.logic.rule;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.structure.SpaceInfo;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-mpaas-cdp-cdp", Level = "product")
public class TimeRuleStrategy implements IRuleStrategy {

    @Override
    public boolean isValid(SpaceInfo spaceInfo) {

        if (spaceInfo.spaceObjectList != null) {
            // Iterating from the end keeps the indices of unvisited items stable when one is
            // removed.
            for (int n = spaceInfo.spaceObjectList.size() - 1; n>=0; n--) {
                // 如果结束时间小于当前时间,说明已经结束
                if (spaceInfo.spaceObjectList.get(n).gmtEnd < System.currentTimeMillis()) {
                    spaceInfo.spaceObjectList.remove(n);
                }
            }
        }

        return true;
    }
}
