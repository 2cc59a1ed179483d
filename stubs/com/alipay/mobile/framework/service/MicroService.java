// Stand-in for the app framework's service base type (common and external services).
package com.alipay.mobile.framework.service;

public abstract class MicroService {
}
