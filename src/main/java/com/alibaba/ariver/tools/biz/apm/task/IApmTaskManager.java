package com.alibaba.ariver.tools.biz.apm.task;

/**
 * Samples the app's resource use while RVTools runs and reports it to the server.
 */
public interface IApmTaskManager {
    void startRecord();

    void stopRecord();

    void tearDown();
}
