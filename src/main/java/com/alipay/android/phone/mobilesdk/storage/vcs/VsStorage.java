package com.alipay.android.phone.mobilesdk.storage.vcs;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 版本化存储: each commit of an Editor stores a Snapshot of preferences and files, with a Receipt.
 */
public interface VsStorage {

    /** Snapshots whose timestamp lies in [startTime, endTime], newest first. */
    List<Snapshot> query(long startTime, long endTime);

    List<Snapshot> queryAll();

    /** The newest snapshot, or null when there is none. */
    Snapshot queryLast();

    Editor editor();

    interface Snapshot {
        /** Preference name to its key-value map. */
        Map<String, Map<String, String>> preferences();

        /** Committed path to the stored copy. */
        Map<String, File> files();

        Receipt getReceipt();
    }

    interface Receipt {
        long timestamp();

        String msg();
    }

    interface Editor {
        Editor putPreferences(String name, Map<String, String> map);

        Editor putFile(File file);

        Editor setExpireTime(long unixTimeMills);

        /** Stores the snapshot; an IOException of the commit is thrown as it is. */
        Receipt commit(String msg);
    }
}
