package com.mpaas.mriver.integration.view.menu;

/**
 * Told when the pop-up menu has gone.
 */
public interface OnMenuWindowDismissListener {
    void onDismiss();
}
