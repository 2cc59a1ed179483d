/*
 * Translate animation type with no members of its own; RVTranslateAnimation uses it only as the
 * type of its SDK node.
 */
package com.alibaba.ariver.commonability.map.sdk.api.animation;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface ITranslateAnimation<T> extends IAnimation<T> {
}
