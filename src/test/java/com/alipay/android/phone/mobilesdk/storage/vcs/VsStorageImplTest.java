/*
 * Commits versions to a VsStorageImpl kept in the folder vs of the app's files. An editor collects
 * named preference maps and files, and commit with a message records a snapshot. queryLast returns
 * the newest snapshot, whose files map is keyed by each source's absolute path and points to a
 * stored copy; queryAll lists every snapshot. A commit naming a missing file throws
 * FileNotFoundException and adds no snapshot.
 */
package com.alipay.android.phone.mobilesdk.storage.vcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alipay.android.phone.mobilesdk.storage.vcs.VsStorage.Snapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/** Versioned storage: snapshots of preferences and files. */
@RunWith(RobolectricTestRunner.class)
public class VsStorageImplTest {

    @Test
    public void commitsTwoVersionsAndQueriesTheLast() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        VsStorage storage = new VsStorageImpl(new File(dir, "vs"));
        // Preferences are a name mapped to a key-value map; this first version holds settings with
        // theme light.
        storage.editor().putPreferences("settings", Collections.singletonMap("theme", "light")).commit("first");

        File config = new File(dir, "config.json");
        Files.write(config.toPath(), "{\"v\":2}".getBytes(StandardCharsets.UTF_8));
        storage.editor().putPreferences("settings", Collections.singletonMap("theme", "dark"))
                .putFile(config).commit("second");
        // Deleting the original shows that the snapshot keeps its own copy of the content.
        Files.delete(config.toPath());

        Snapshot last = storage.queryLast();
        assertEquals("second", last.getReceipt().msg());
        assertEquals("dark", last.preferences().get("settings").get("theme"));
        // Files are looked up by the original's absolute path, not by its name.
        File stored = last.files().get(config.getAbsolutePath());
        assertEquals("{\"v\":2}", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
        assertEquals(2, storage.queryAll().size());
    }

    @Test
    public void aMissingFileFailsTheCommitAndKeepsTheLastVersion() {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        VsStorage storage = new VsStorageImpl(new File(dir, "vs"));
        storage.editor().putPreferences("settings", Collections.singletonMap("theme", "light")).commit("first");
        try {
            // The missing file makes commit throw, so fail is reached only if it returns.
            storage.editor().putFile(new File(dir, "missing.txt")).commit("second");
            fail();
        } catch (Exception e) {
            // The exact class is checked, so a subclass would not pass.
            assertEquals(FileNotFoundException.class, e.getClass());
        }
        // The failed commit leaves the first version as both the last and the only one.
        assertEquals("first", storage.queryLast().getReceipt().msg());
        assertEquals(1, storage.queryAll().size());
    }
}
