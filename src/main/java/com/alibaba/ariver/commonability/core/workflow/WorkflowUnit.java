package com.alibaba.ariver.commonability.core.workflow;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A step of a Workflow: a WorkflowCondition that may stop it, or a WorkflowProcessor that does
 * the work.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public abstract class WorkflowUnit {
}
