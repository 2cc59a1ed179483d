// Stand-in for the mini-program container kernel (host, not rebuilt): a JS API's permission (the stand-in grants every call).
package com.alibaba.ariver.kernel.api.security;

public interface Permission {
}
