/*
 * Launches one mini-program from another. A subclass fixes the context and the source and target
 * app IDs through the constructor. Callers may then set a target path, extra data and the current
 * Page, and call navigateToMiniProgram or navigateBackMiniProgram. Both run the same validity
 * check and then build a start Bundle for RVMain.startApp. The back variant also hands the current
 * App's exit to the main thread. The Bundle is built from the field values at the moment of
 * navigation, so the setters must be called before that.
 */
package com.mpaas.mriver.base.other;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * 负责处理小程序与小程序之间的跳转
 */
@SuppressWarnings("ALL")
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public abstract class BaseMiniAppNavigator
{
	protected final String sourceApp;

	protected final String targetApp;

	protected final Context context;

	/**
	 * Optional; when null or empty, no page key is put in the start bundle.
	 */
	protected String targetPath;

	/**
	 * Flattened into a key=value&key=value query string when navigating; a null map means no query
	 * key.
	 */
	protected Map<String, String> extraData;

	/**
	 * Used to reach the current App, both to exit it on navigate-back and to check its instance
	 * type; may stay null.
	 */
	protected Page pageNode;

	/**
	 * 构造函数，需要由子类来定制
	 * @param context
	 * @param sourceApp 源小程序ID，该参数不能为Null
	 * @param targetApp 目标小程序ID，该参数不能为Null
	 */
	public BaseMiniAppNavigator(Context context, String sourceApp, String targetApp)
	{
		this.sourceApp = sourceApp;
		this.targetApp = targetApp;
		this.context = context;
	}

	/**
	 * 设置目标小程序内的子页面路径
	 * @param targetPath
	 */
	public final void setTargetPath(String targetPath)
	{
		this.targetPath = targetPath;
	}

	/**
	 * 设置跳转时的额外数据，该数据将被传递至目标小程序的引用参数内
	 * @param extraData
	 */
	public final void setExtraData(Map<String, String> extraData)
	{
		this.extraData = extraData;
	}

	/**
	 * 设置PageNode
	 * @param pageNode
	 */
	public final void setPageNode(Page pageNode) {
		this.pageNode = pageNode;
	}

	/**
	 * 小程序内跳转至小程序
	 * @return
	 */
	public final boolean navigateToMiniProgram()
	{
		RVLogger.d("BaseMiniAppNavigator", "navigateToMiniProgram");
		// Returns false without starting anything when the context or either app ID is unusable.
		if (!canNavigate())
		{
			return false;
		}
		return startTargetApp();
	}

	/**
	 * 小程序内返回至小程序
	 * @return
	 */
	public final boolean navigateBackMiniProgram()
	{
		RVLogger.d("BaseMiniAppNavigator", "navigateBackMiniProgram");
		if (!canNavigate())
		{
			return false;
		}
		return exitAndStartTargetApp();
	}

	/**
	 * 检查跳转时传入参数的有效性
	 * @return
	 */
	private boolean canNavigate()
	{
		if (this.context == null)
		{
			RVLogger.w("BaseMiniAppNavigator", "unable to navigate due to empty context.");
			return false;
		}

		if (TextUtils.isEmpty(this.sourceApp))
		{
			RVLogger.w("BaseMiniAppNavigator", "unable to identify source app.");
			return false;
		}

		if (TextUtils.isEmpty(this.targetApp))
		{
			RVLogger.w("BaseMiniAppNavigator", "unable to specify target app.");
			return false;
		}

		// The comparison ignores case, so a source of "abc" and a target of "ABC" are rejected as
		// the same app.
		if (this.targetApp.equalsIgnoreCase(this.sourceApp))
		{
			RVLogger.w("BaseMiniAppNavigator", "it doesn't make sense to navigate to same app.");
			return false;
		}

		return true;
	}

	/**
	 * 退出并启动目标应用
	 */
	private boolean exitAndStartTargetApp()
	{
		// The exit is handed to runOnMain with argument 1 instead of running inline, and
		// startTargetApp below is called straight away from this thread.
		ExecutorUtils.runOnMain(new Runnable() {
			@Override
			public void run() {
				// Checked inside the runnable because no Page may have been set, or it may have no
				// App.
				if (pageNode != null && pageNode.getApp() != null) {
					RVLogger.d("BaseMiniAppNavigator", "close current App.");
					pageNode.getApp().exit();
				}
			}
		},1);
		// Returns startTargetApp's result whether or not an exit was scheduled.
		return startTargetApp();
	}

	/**
	 * 启动目标应用
	 */
	private boolean startTargetApp()
	{
		Bundle startParams = new Bundle();
		if (!TextUtils.isEmpty(this.targetPath))
		{
			startParams.putString("page", this.targetPath);
		}
		String queryString = buildQueryString(this.extraData);
		if (!TextUtils.isEmpty(queryString))
		{
			RVLogger.d("BaseMiniAppNavigator", "query string = " + queryString);
			startParams.putString("query", queryString);
		}
		//支付宝实例需要添加“_mp_code”字段
		App curApp = pageNode != null ? pageNode.getApp() : null;
		// Set only when a Page was given and its App is an Alipay instance; otherwise the bundle
		// has no _mp_code.
		if(curApp != null && curApp.getInstanceType() == InstanceType.ALIPAY) {
			startParams.putString("_mp_code", "ap");
		}
		RVMain.startApp(this.context, this.targetApp, startParams, null);
	    // Reaching this point always yields true, so navigation returns false only from the
	    // canNavigate check.
	    return true;
	}

	private static String buildQueryString(Map<String, String> data)
	{
		if (data == null)
		{
			return null;
		}
		StringBuilder queryStringBuffer = new StringBuilder();
		// Keys and values are appended as they are, in the map's iteration order; for a=1 then b=2
		// the builder holds a=1&b=2&, and the trailing & is cut below.
		for (String key : data.keySet())
		{
			String value = data.get(key);
			queryStringBuffer.append(key).append("=").append(value).append("&");
		}
		String queryString = queryStringBuffer.toString();
		// An empty map leaves the builder empty, so null is returned, the same as for a null map.
		if (queryString.length() > 0)
		{
			return queryString.substring(0, queryString.length() - 1);
		}
		return null;
	}

}
