/*
 * Contract for a check that decides whether a space info passes one rule; an implementation may
 * also modify it.
 */
package com.mpaas.cdp.biz.logic.rule;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.structure.SpaceInfo;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-mpaas-cdp-cdp", Level = "product")
public interface IRuleStrategy {

    boolean isValid(SpaceInfo spaceInfo);

}
