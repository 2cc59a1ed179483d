// Stand-in for the multimedia framework's transfer task: the cloud id it moves.
package com.alipay.android.phone.mobilecommon.multimedia.api.data;

public class APMultimediaTaskModel {
    private String cloudId;
    private String destPath;
    private static final java.util.concurrent.atomic.AtomicInteger TASK_IDS = new java.util.concurrent.atomic.AtomicInteger();
    private final String taskId = "apm-" + TASK_IDS.incrementAndGet();

    public String getTaskId() {
        return taskId;
    }

    public APMultimediaTaskModel(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getDestPath() {
        return destPath;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }
}
