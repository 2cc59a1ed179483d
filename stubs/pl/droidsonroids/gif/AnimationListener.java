// Stand-in for android-gif-drawable's listener of the end of an animation loop.
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
