package com.mpaas.mriver.integration.view.menu;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.mpaas.mriver.integration.view.ITinyMenuPopupWindow;

/**
 * A host app's own pop-up menu (else TinyMenuPopupWindow serves).
 */
public interface MRTinyMenuProxy extends Proxiable {
    ITinyMenuPopupWindow createTinyMenuPopupWindow(Context context, TinyMenuViewModel viewModel);
}
