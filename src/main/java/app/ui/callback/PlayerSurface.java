/*
 * Lets a caller release the surface or pause and resume its playback without knowing its kind.
 */
package app.ui.callback;

/**
 * A video surface whose playback its screen drives; ServiceCallback receives it with each event.
 */
public interface PlayerSurface {
    void release();

    void pausePlayback();

    void resumePlayback();
}
