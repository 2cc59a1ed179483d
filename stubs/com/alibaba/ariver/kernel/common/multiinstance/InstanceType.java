// Stand-in for the mini-program container kernel (host, not rebuilt): the kind of container instance an entry of a manifest is for.
package com.alibaba.ariver.kernel.common.multiinstance;

public enum InstanceType {
    ALIPAY
}
