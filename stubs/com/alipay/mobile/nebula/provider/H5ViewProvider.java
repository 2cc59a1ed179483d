// Stand-in for the H5 container's provider of the page's native views (title bar, loading view).
package com.alipay.mobile.nebula.provider;

public interface H5ViewProvider {
}
