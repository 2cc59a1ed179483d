// Stand-in for the stream media engine's lock around native library loads.
package com.alipay.streammedia.utils;

public class SoLoadLock {
}
