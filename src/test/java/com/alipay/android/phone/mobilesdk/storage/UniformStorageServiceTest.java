/*
 * Writes and reads files through UniformStorageService's plain and security streams and checks the
 * counts kept by UniformStorageStatisManager. report advances the main looper to the next 100 ms
 * mark of SystemClock and clears the log. It then reads the first AntEvent message, so each call
 * returns the counts gathered since the previous call. The first test calls report once up front
 * to start from zero, and BaseSQLiteOpenHelperTest reuses report for its database counts.
 */
package com.alipay.android.phone.mobilesdk.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.alipay.android.phone.mobilesdk.storage.file.UniformFileInputStream;
import com.alipay.android.phone.mobilesdk.storage.file.UniformFileOutputStream;
import com.alipay.android.phone.mobilesdk.storage.file.UniformSecurityFileInputStream;
import com.alipay.android.phone.mobilesdk.storage.file.UniformSecurityFileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** The uniform storage's file streams, counted by UniformStorageStatisManager (switched on in the registration). */
@RunWith(RobolectricTestRunner.class)
public class UniformStorageServiceTest {

    /** report() sends only when the clock ends in 00: it sends the counts since the last report, then clears them. */
    public static String report() {
        // Example: at elapsedRealtime 1234, 1234 % 100 is 34, so the looper idles 66 ms to 1300;
        // at exactly 1300 it idles a full 100 ms to 1400, never zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100 - SystemClock.elapsedRealtime() % 100));
        // Clearing first leaves only this report's AntEvent, so get(0) is its message.
        ShadowLog.clear();
        UniformStorageStatisManager.getInstance().report();
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("AntEvent");
        return events.get(0).msg;
    }

    @Test
    public void writesAndReadsAFileAndCountsTheCalls() throws Exception {
        // The statistics must be switched on for the counts checked below to be kept.
        assertTrue(UniformStorageStatisManager.getInstance().isStatus());
        // Flushes counts left from earlier work so this test's numbers start at zero.
        report();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "uniform.txt");
        UniformFileOutputStream out = UniformStorageService.getFileOutputStreamWithFile(file, "test");
        out.write("hello".getBytes(StandardCharsets.UTF_8));
        // Two write calls, one with an array and one with a single byte, give f_w=2.
        out.write('!');
        out.close();
        UniformFileInputStream in = UniformStorageService.getFileInputStreamWithFile(file, "test");
        byte[] buffer = new byte[16];
        // The first read fills 6 of the 16 bytes and the next returns -1 at end of file; these two
        // reads give f_r=2.
        assertEquals(6, in.read(buffer));
        assertEquals(-1, in.read());
        in.close();
        assertEquals("hello!", new String(buffer, 0, 6, StandardCharsets.UTF_8));

        String event = report();
        // The event starts with 1010148; both the summary and the entry keyed test_file show two
        // reads, two writes and no failures.
        assertTrue(event, event.startsWith("1010148 "));
        assertTrue(event, event.contains("f_r=2, f_rf=0, f_w=2, f_wf=0"));
        assertTrue(event, event.contains("key##test_file@f_r##2@f_rf##0@f_w##2@f_wf##0"));
        // Arguments are evaluated left to right, so the first report() only supplies the message
        // and the second, taken 100 ms later, is the one checked for zero counts.
        assertTrue(report(), report().contains("f_r=0, f_rf=0, f_w=0"));
    }

    @Test
    public void securityStreamsStoreTheFileEncrypted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "secret.bin");
        byte[] plain = "a secret worth keeping".getBytes(StandardCharsets.UTF_8);
        UniformSecurityFileOutputStream out = UniformStorageService.getSecurityFileOutputStream(app, file, "test");
        // Splitting the write at 9 bytes makes the stream take an offset write across two calls.
        out.write(plain, 0, 9);
        out.write(plain, 9, plain.length - 9);
        out.close();
        // ISO-8859-1 maps every byte to one char, so the stored bytes decode without loss; the
        // plain word secret must not appear.
        assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains("secret"));

        UniformSecurityFileInputStream in = UniformStorageService.getSecurityFileInputStream(app, file, "test");
        byte[] read = new byte[plain.length];
        int n = 0;
        // Reads until the buffer is full or read returns 0 or -1, since one read may return fewer
        // bytes than asked for.
        for (int r; n < read.length && (r = in.read(read, n, read.length - n)) > 0; ) {
            n += r;
        }
        in.close();
        assertArrayEquals(plain, read);
    }
}
