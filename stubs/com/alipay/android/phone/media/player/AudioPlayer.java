// Stand-in for the multimedia SDK's audio player, on android.media.MediaPlayer.
package com.alipay.android.phone.media.player;

import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayer {
    private final MediaPlayer player = new MediaPlayer();

    public static AudioPlayer create() {
        return new AudioPlayer();
    }

    /** Plays the file at path; the other arguments (headers, options) are not needed for a file. */
    public void setDataSource(String path, Object headers, Object options) throws IOException {
        player.reset();
        player.setDataSource(path);
        player.prepare();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        player.release();
    }

    public void setVolume(float volume) {
        player.setVolume(volume, volume);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }
}
