/*
 * Composite rule that runs the null, location and time strategies in that order and fails on the
 * first one that rejects. NullRuleStrategy runs first so that the later strategies never receive
 * null. The other two always pass, so only nullness decides the result.
 */
package com.mpaas.cdp.biz.logic.rule;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.structure.SpaceInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-mpaas-cdp-cdp", Level = "product")
public class Ruler implements IRuleStrategy {

    private List<IRuleStrategy> strategies;

    public Ruler() {
        strategies = new ArrayList<>();
        strategies.add(new NullRuleStrategy());
        strategies.add(new LBSRuleStrategy());
        strategies.add(new TimeRuleStrategy());
    }

    @Override
    public boolean isValid(SpaceInfo spaceInfo) {
        if (strategies != null) {
            for (IRuleStrategy strategy: strategies) {
                if (!strategy.isValid(spaceInfo)) {
                    return false;
                }
            }
        }
        return true;
    }

}
