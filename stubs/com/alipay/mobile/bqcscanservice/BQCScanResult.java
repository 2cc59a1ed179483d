// Stand-in for the scan service's result base.
package com.alipay.mobile.bqcscanservice;

public class BQCScanResult {
}
