// Stand-in for the xmedia cache's observer of a clean that the user asks for.
package com.alipay.xmedia.cache.api.clean;

import android.os.Bundle;

public interface APMManualCleanObserver {
    void onManualClean(Bundle bundle);
}
