// Stand-in for android-gif-drawable's drawable: shows the GIF's first frame and tells the listeners when its
// loops would have played (the GIF's duration, read with android.graphics.Movie).
package pl.droidsonroids.gif;

import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class GifDrawable extends BitmapDrawable {
    private final int duration;
    private int loopCount = 1;

    public GifDrawable(String path) throws IOException {
        super(null, BitmapFactory.decodeFile(path));
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        Movie movie = Movie.decodeFile(path);
        duration = movie == null ? 0 : movie.duration();
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void addAnimationListener(AnimationListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (int loop = 1; loop <= Math.max(loopCount, 1); loop++) {
            final int n = loop;
            handler.postDelayed(() -> listener.onAnimationCompleted(n), (long) duration * loop);
        }
    }
}
