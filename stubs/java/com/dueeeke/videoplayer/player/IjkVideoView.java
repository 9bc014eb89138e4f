// Stand-in for com.dueeeke.videoplayer.player.IjkVideoView (DKVideoPlayer): only the members this app calls.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders nothing: it records what the screens ask of it (url, controller, speed, scale, mirror)
 * and moves through the play states a player would, telling the listeners.
 */
public class IjkVideoView extends FrameLayout {
    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int SCREEN_SCALE_16_9 = 1;
    public static final int SCREEN_SCALE_4_3 = 2;
    public static final int SCREEN_SCALE_MATCH_PARENT = 3;
    public static final int SCREEN_SCALE_ORIGINAL = 4;
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    private static final int FRAME_W = 320, FRAME_H = 180;

    private final List<OnVideoViewStateChangeListener> listeners = new ArrayList<>();
    private StandardVideoController controller;
    private String url;
    private int playState = STATE_IDLE;
    private float speed = 1.0f;
    private int screenScale = SCREEN_SCALE_DEFAULT;
    private boolean mirror;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoController(StandardVideoController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        if (controller != null) addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        listeners.add(listener);
    }

    /** From idle: preparing, prepared, then playing; from paused: playing again. */
    public void start() {
        if (url == null) return;
        if (playState == STATE_IDLE) {
            setPlayState(STATE_PREPARING);
            setPlayState(STATE_PREPARED);
        }
        setPlayState(STATE_PLAYING);
    }

    public void pause() {
        if (playState == STATE_PLAYING) setPlayState(STATE_PAUSED);
    }

    public void resume() {
        if (playState == STATE_PAUSED) setPlayState(STATE_PLAYING);
    }

    public void stopPlayback() {
        setPlayState(STATE_IDLE);
    }

    public void release() {
        setPlayState(STATE_IDLE);
    }

    /** No fullscreen mode here, so back is never consumed. */
    public boolean onBackPressed() {
        return false;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setScreenScale(int screenScale) {
        this.screenScale = screenScale;
    }

    public void setMirrorRotation(boolean enable) {
        mirror = enable;
    }

    /**
     * This stub always returns 320 by 180, whatever url is set. DKVideoPlayer reports the loaded
     * video's own width and height.
     */
    public int[] getVideoSize() {
        return new int[]{FRAME_W, FRAME_H};
    }

    /** A black frame of the video size, or null while nothing is loaded. */
    public Bitmap doScreenShot() {
        if (url == null || playState == STATE_IDLE) return null;
        // DKVideoPlayer captures the rendered frame. This stub draws no video, so the capture is
        // only a black fill.
        Bitmap bmp = Bitmap.createBitmap(FRAME_W, FRAME_H, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLACK);
        return bmp;
    }

    private void setPlayState(int state) {
        if (playState == state) return;
        playState = state;
        // Only onPlayStateChanged is ever called. This stub never raises onPlayerStateChanged,
        // which DKVideoPlayer uses for screen-mode changes.
        for (OnVideoViewStateChangeListener l : new ArrayList<>(listeners)) l.onPlayStateChanged(state);
    }

    public String getUrl() { return url; }
    public StandardVideoController getVideoController() { return controller; }
    public int getCurrentPlayState() { return playState; }
    public boolean isPlaying() { return playState == STATE_PLAYING; }
    public float getSpeed() { return speed; }
    public int getScreenScale() { return screenScale; }
    public boolean isMirrorRotation() { return mirror; }
}
