package com.zenvabex.asiangameshz;

import com.alipay.mobile.nebula.provider.H5ViewProvider;

/**
 * The app's provider of H5 page views: it adds none of its own, so pages keep the container's.
 */
public class H5ViewProviderImpl implements H5ViewProvider {
}
