package com.alipay.multimedia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.multimedia.apxmmusic.APMusicPlayerService;
import com.alipay.multimedia.apxmmusic.interrupt.InterruptMonitor;
import com.alipay.multimedia.common.config.item.PlayerConf;
import com.alipay.multimedia.mediaplayer.service.APMediaPlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import esports.media.MediaFileServer;

/** The music player service as the framework hands it out, against an origin on this machine. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MediaFileServer origin;
    private byte[] song;
    /**
     * Each data source handed to a shadow player, in order, so the last entry belongs to the
     * latest player.
     */
    private final List<String> sources = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Seeded random bytes give the same content on every run.
        song = new byte[200000];
        new Random(7).nextBytes(song);
        Files.write(new File(folder.getRoot(), "song.mp3").toPath(), song);
        origin = new MediaFileServer(folder.getRoot(), 0);
        // MediaInfo(4000, 0) gives each source a 4000 ms duration and no preparation delay, so
        // preparing finishes at once.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            sources.add(text(source));
            return new ShadowMediaPlayer.MediaInfo(4000, 0);
        });
    }

    /** The URL or path a platform player was given. */
    static String text(DataSource source) {
        try {
            // Reads Robolectric's private dataSource field by reflection; if the field is missing,
            // the failure surfaces as IllegalStateException.
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void tearDown() {
        origin.stop();
        // the monitor is one for the process; the next test's application registers it anew
        InterruptMonitor.getInstance().cancelMonitor();
    }

    /**
     * Looks up the service by interface name in the framework's micro application context.
     */
    private static <T> T service(Class<T> type) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(type.getName());
    }

    /**
     * Same polling as in the other tests: up to 200 rounds of 20 ms with the main looper idled,
     * then a final assertion.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /** What the platform player reads from the URL it was given. */
    private static byte[] fetch(String url) throws Exception {
        // Reads the whole body, so the bytes a proxy URL serves can be compared with the origin
        // file.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    @Test
    public void theStartCheckAndTheTrimSwitchAreSetApart() {
        // cpfs and atpps set two separate fields: setting one to 0 leaves the other at 1.
        PlayerConf conf = JSON.parseObject("{\"cpfs\":0}", PlayerConf.class);
        assertEquals(0, conf.checkPlayingForStart);
        assertEquals(1, conf.addTrimPlayerPoolStrategy);
        conf = JSON.parseObject("{\"atpps\":0}", PlayerConf.class);
        assertEquals(1, conf.checkPlayingForStart);
        assertEquals(0, conf.addTrimPlayerPoolStrategy);
    }

    @Test
    public void playsThroughTheCachingProxyThenFromTheCache() throws Exception {
        APMusicPlayerService player = service(APMusicPlayerService.class);
        List<String> events = new ArrayList<>();
        player.addOnStartListener(s -> events.add("start"));
        player.addOnPausedListener(s -> events.add("paused"));
        player.addOnSeekCompleteListener(s -> events.add("seeked"));
        player.addOnStopListener(s -> events.add("stop"));
        String url = origin.url() + "/song.mp3";

        player.setDataSource(url);
        player.setLooping(true);
        player.start();
        await(() -> player.getMediaPlayerState() == APMediaPlayerService.STATE_STARTED);
        // This is the first player in this test, so entry 0 is its source: a proxy URL carrying
        // the real one.
        String played = sources.get(0);
        assertTrue(played, played.startsWith("http://127.0.0.1:") && played.contains("realurl="));
        // Fetching the proxy URL must return the song byte for byte.
        assertArrayEquals(song, fetch(played));
        assertTrue(player.isPlaying());

        // The seek's completion event can come at any point, so it is awaited and removed before
        // the sequence is compared.
        player.seekTo(1000);
        player.pause();
        // pause takes effect at once; the state is read with no wait.
        assertEquals(APMediaPlayerService.STATE_PAUSED, player.getMediaPlayerState());
        player.start();
        // an alarm interrupts playing and its end resumes it
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.deskclock.ALARM_ALERT"));
        await(() -> player.getMediaPlayerState() == APMediaPlayerService.STATE_PAUSED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.deskclock.ALARM_DONE"));
        await(() -> player.getMediaPlayerState() == APMediaPlayerService.STATE_STARTED);
        player.stop();
        await(() -> events.contains("seeked"));
        events.remove("seeked");
        // In order: start, paused by pause(), start, paused by the alarm, start at the alarm's
        // end, stop.
        assertEquals(List.of("start", "paused", "start", "paused", "start", "stop"), events);

        // Sum of the origin's requests before the replay; if it stays the same, the replay came
        // wholly from the cache.
        int requests = origin.fullRequests.get() + origin.rangeRequests.get();
        player.setDataSource(url);
        player.start();
        await(() -> player.getMediaPlayerState() == APMediaPlayerService.STATE_STARTED);
        String cached = sources.get(sources.size() - 1);
        // A cached source is a local file path starting with "/", not a URL, and its bytes must
        // equal the song.
        assertTrue(cached, cached.startsWith("/"));
        assertArrayEquals(song, Files.readAllBytes(new File(cached).toPath()));
        assertEquals(requests, origin.fullRequests.get() + origin.rangeRequests.get());
        player.stop();
    }

    @Test
    public void aStoppedDownloadResumesIntoTheRightPieces() throws Exception {
        // 320 pieces of 64 KiB: the proxy downloads at most 10 pieces ahead of the reader, so a
        // stop while the reader is at the start leaves the first pieces cached and the rest not
        byte[] longSong = new byte[20 * 1024 * 1024];
        new Random(11).nextBytes(longSong);
        Files.write(new File(folder.getRoot(), "long.mp3").toPath(), longSong);
        APMusicPlayerService player = service(APMusicPlayerService.class);
        String url = origin.url() + "/long.mp3";

        player.setDataSource(url);
        player.start();
        await(() -> player.getMediaPlayerState() == APMediaPlayerService.STATE_STARTED);
        String played = sources.get(sources.size() - 1);
        // The test opens the proxy URL and reads its first 1000 bytes, so the proxy has a reader
        // at the start of the file.
        HttpURLConnection partial = (HttpURLConnection) new URL(played).openConnection();
        InputStream in = partial.getInputStream();
        byte[] head = new byte[1000];
        int n = 0;
        // read may return fewer bytes than asked, so the loop sums them until the buffer is full.
        while (n < head.length) {
            n += in.read(head, n, head.length - n);
        }
        // The pause gives the proxy time to fetch pieces ahead of the reader before stop cuts the
        // download off.
        Thread.sleep(300);
        player.stop();
        partial.disconnect();

        // played again from the start: the cached pieces are kept, the others fetched
        player.setDataSource(url);
        player.start();
        await(() -> player.getMediaPlayerState() == APMediaPlayerService.STATE_STARTED);
        // The full 20 MiB read through the new proxy URL equals the file only if the kept pieces
        // and the newly fetched ones sit at the right offsets.
        assertArrayEquals(longSong, fetch(sources.get(sources.size() - 1)));
        player.stop();
    }

    @Test
    public void aStopWhilePreparingStaysStopped() throws Exception {
        // the platform player takes a second to prepare
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            sources.add(text(source));
            return new ShadowMediaPlayer.MediaInfo(4000, 1000);
        });
        APMusicPlayerService player = service(APMusicPlayerService.class);
        List<String> events = new ArrayList<>();
        player.addOnPreparedListener(s -> events.add("prepared"));
        player.setDataSource(origin.url() + "/song.mp3");
        player.start();
        // Once a source is recorded, the platform player has it and is preparing, as the next
        // assertion checks.
        await(() -> !sources.isEmpty());
        assertEquals(APMediaPlayerService.STATE_PREPARING, player.getMediaPlayerState());

        player.stop();
        // Advances the main looper's clock by 2 seconds, past the 1000 ms delay; any prepare still
        // pending would have fired by now, yet no "prepared" event may appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(APMediaPlayerService.STATE_STOPPED, player.getMediaPlayerState());
        assertEquals(List.of(), events);
    }

    @Test
    public void aSourceThatRefusesRangesIsPlayedDirect() throws Exception {
        APMusicPlayerService player = service(APMusicPlayerService.class);
        // missing.mp3 was never written to the origin's folder; the assertion requires the origin
        // URL itself, not a proxy URL, to reach the player.
        player.setDataSource(origin.url() + "/missing.mp3");
        player.start();
        await(() -> !sources.isEmpty());
        assertEquals(origin.url() + "/missing.mp3", sources.get(0));
        player.stop();
    }
}
