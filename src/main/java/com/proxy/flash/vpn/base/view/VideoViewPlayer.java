/*
 * Wraps VideoView so that playback is driven through PlayerSurface and player events are forwarded
 * to a ServiceCallback set by setMediaListener. Every constructor registers this view as its own
 * prepared, error, completion and info listener. An int of bit flags records state: bit 15 alone
 * after creation and release, bit 13 once prepared, bits 1 and 13 after a pause, bit 0 after a
 * resume, bit 2 while buffering and bit 11 after an error. resumePlayback reads these flags to
 * choose between resume and start.
 */
package com.proxy.flash.vpn.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.VideoView;

import app.ui.callback.PlayerSurface;
import app.ui.callback.ServiceCallback;

public class VideoViewPlayer extends VideoView implements PlayerSurface,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {

    // Playback state bit flags
    public int stateFlags = 1 << 15;
    // Callback object
    public ServiceCallback mediaListener;

    public VideoViewPlayer(Context context) {
        super(context);
        attachListeners();
    }

    public VideoViewPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        attachListeners();
    }

    public VideoViewPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        attachListeners();
    }

    /**
     * The four-argument VideoView constructor exists only from Lollipop on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoViewPlayer(Context context, AttributeSet attrs, int defStyle, int defRes) {
        super(context,attrs,defStyle,defRes);
        attachListeners();
    }

    public final void updateFlags(int removal, int addition) {
        // The & binds before the |, so removal bits are cleared first and addition bits then set.
        // For example, 0x8000 with removal 1 and addition 0x2002 gives 0xA002.
        stateFlags = stateFlags & ~removal | addition;
    }

    public final boolean hasFlag(int flag) {
        // When flag has several bits, every one of them must be set for this to return true.
        return (stateFlags & flag) == flag;
    }

    public final void attachListeners() {
        setOnErrorListener(this);
        setOnInfoListener(this);
        setOnCompletionListener(this);
        setOnPreparedListener(this);
    }

    @Override
    public void release() {
        // The listeners are detached before stopping, so later player events no longer reach this
        // view.
        setOnErrorListener(null);
        setOnInfoListener(null);
        setOnCompletionListener(null);
        setOnPreparedListener(null);
        stopPlayback();
        // Removing every current bit and adding bit 15 restores the initial value.
        updateFlags(stateFlags, 1 << 15);
        if (mediaListener != null) mediaListener.destroy();
    }

    @Override
    public void pausePlayback() {
        updateFlags(1, 1 << 1 | 1 << 13);
        pause();
    }

    @Override
    public void resumePlayback() {
        updateFlags(1 << 12, 1);
        // After onPrepared and then pausePlayback, bits 13 and 1 are both set, so resume() runs.
        // With bit 13 alone, as straight after onPrepared, start() runs. With neither set, nothing
        // is played.
        if (hasFlag(1 << 13 | 1 << 1)) resume();
        else if (hasFlag(1 << 13))start();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (mediaListener != null) mediaListener.reject(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.skew(0.2f, -0.8f);
        // invalidate asks for another draw, so onDraw runs again on every frame while the view is
        // attached.
        this.invalidate();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Bit 11 stays set until release clears all flags.
        updateFlags(0, 1 << 11);

        if (mediaListener != null)
            return mediaListener.acceptWithCode(this, what, String.valueOf(extra));
        // Returning true marks the error as handled, so the player does not go on to call
        // onCompletion for it.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            // Bit 2 marks buffering in progress, so repeated start or end events are each reported
            // once. A start reports 0 with true, and an end reports 100 with false.
            if (hasFlag(1 << 2)) {
                updateFlags(1 << 2, 0);
                if (mediaListener != null)
                    return mediaListener.acceptWithRatio(this, false, 100f);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (!hasFlag(1 << 2)) {
                updateFlags(0, 1 << 2);
                if (mediaListener != null)
                    return mediaListener.acceptWithRatio(this, true, 0f);
            }
        }
        // Returns false when nothing was reported, including for any other info code.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Clearing bit 1 drops a pause mark set before preparation. Bit 13 then lets
        // resumePlayback call start().
        updateFlags(1 << 1, 1 << 13);
        if (mediaListener != null) mediaListener.accept(this);
    }

    public void setMediaListener(ServiceCallback serviceCallback) {
        this.mediaListener = serviceCallback;
    }
}
