// Stand-in for the app framework's common (built-in) service base type.
package com.alipay.mobile.framework.service;

public abstract class CommonService extends MicroService {
}
