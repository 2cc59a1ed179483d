// Stand-in for the mini-program container kernel (host, not rebuilt): the container's views a build makes: the splash shown while an app is prepared, the title bar.
package com.alibaba.ariver.app.api.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVViewFactory extends Proxiable {
    /** The splash of an app being prepared; args hold "appInfo" (its AppModel, if known) and "entryInfo". */
    Fragment createSplashFragment(Bundle args);

    /** The title bar of the app's pages. */
    com.alibaba.ariver.app.api.ui.titlebar.TitleBar createTitleBar(android.content.Context context, com.alibaba.ariver.app.api.App app);
}
