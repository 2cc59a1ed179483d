// Stand-in for the multimedia framework's image upload answer: the task's cloud id and size.
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

public class APImageUploadRsp {
    private final TaskStatus taskStatus;

    public APImageUploadRsp(String cloudId, long totalSize) {
        taskStatus = new TaskStatus(cloudId, totalSize);
    }

    public TaskStatus getTaskStatus() {
        return taskStatus;
    }

    public static class TaskStatus {
        private final String cloudId;
        private final long totalSize;

        TaskStatus(String cloudId, long totalSize) {
            this.cloudId = cloudId;
            this.totalSize = totalSize;
        }

        public String getCloudId() {
            return cloudId;
        }

        public long getTotalSize() {
            return totalSize;
        }
    }
}
