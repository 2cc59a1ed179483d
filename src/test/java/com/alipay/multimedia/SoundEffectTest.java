/*
 * Plays a bundled raw resource through APSoundEffectService and follows the state of the platform
 * MediaPlayer inside each SoundEffect. Play starts it and stop leaves it PAUSED. In silent ringer
 * mode a plain effect does not start, while one created with setIgnoreSystemSilent(true) still
 * plays. Release ends the player. Each step is followed by idleEffects before its state is read.
 */
package com.alipay.multimedia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.multimedia.sound.APSoundEffectService;
import com.alipay.multimedia.sound.SoundEffect;

import org.junit.Test;

import java.lang.reflect.Field;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Sound effects from the framework's sound effect service. */
@RunWith(RobolectricTestRunner.class)
public class SoundEffectTest {
    @Test
    public void playsStopsAndReleasesAndKeepsQuietInSilentMode() throws Exception {
        // Every source gets a 500 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Context context = RuntimeEnvironment.getApplication();
        APSoundEffectService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(APSoundEffectService.class.getName());
        SoundEffect effect = service.create(context, android.R.raw.loaderror);
        ShadowMediaPlayer player = playerOf(effect);
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        effect.play();
        idleEffects();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        effect.stop();
        idleEffects();
        // stop is expected to pause the platform player, not to stop it.
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());

        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        effect.play();
        idleEffects();
        // Still PAUSED from the stop above: in silent mode this play must not start the player.
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        SoundEffect alarm = service.create(context, android.R.raw.loaderror, new SoundEffect.Options().setIgnoreSystemSilent(true));
        alarm.play();
        idleEffects();
        assertEquals(ShadowMediaPlayer.State.STARTED, playerOf(alarm).getState());

        effect.release();
        idleEffects();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    /** The platform player that plays the effect. */
    private static ShadowMediaPlayer playerOf(SoundEffect effect) throws Exception {
        // Reads the effect's private mPlayer field by reflection and extracts its Robolectric
        // shadow, whose getState gives the player's state.
        Field field = effect.getClass().getDeclaredField("mPlayer");
        field.setAccessible(true);
        return Shadow.extract((MediaPlayer) field.get(effect));
    }

    /**
     * Sleeps 50 ms, then idles every looper Robolectric knows, not only the main one, so tasks
     * posted to other handler threads run too.
     */
    private static void idleEffects() throws Exception {
        Thread.sleep(50);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }
}
