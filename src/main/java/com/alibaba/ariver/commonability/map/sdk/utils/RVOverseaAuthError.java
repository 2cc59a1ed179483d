package com.alibaba.ariver.commonability.map.sdk.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 海外授权 Error
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVOverseaAuthError extends Error{
	
}
