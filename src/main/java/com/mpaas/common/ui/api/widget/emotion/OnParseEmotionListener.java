package com.mpaas.common.ui.api.widget.emotion;

import android.content.Context;
import android.text.SpannableStringBuilder;

/**
 * 表情符号解析接口，通过实现该接口来处理表情符号的解析
 * 
 */
public interface OnParseEmotionListener {

	/**
	 * 当出现需要解析的表情符号时，触发该回调方法<br>
	 * 返回true，表示处理成功；返回false，表示处理失败，将继续执行默认的本地表情处理
	 * 
	 * @param ctx	上下文
	 * @param dstStr	解析后的目标字符串
	 * @param src	原始字符串
	 * @param start	表情符号的起始位置
	 * @return 是否处理成功
	 */
	boolean parser(Context ctx, SpannableStringBuilder dstStr, CharSequence src,
			int start);
}
