package com.mpaas.mriver.integration.engine;

import com.alibaba.ariver.v8worker.V8Proxy;

/**
 * The V8 worker's host service: the container runs without V8 (apps fall back to the web worker).
 */
public class AriverV8Proxy implements V8Proxy {
}
