// Stand-in for the Baidu cyberplayer video renderer: a plain View that decodes and draws
// nothing. It keeps the path, the position and the play state, and reports to its listeners on
// the main thread as a player would: start() with a path -> onPrepared (without one -> onError);
// stopPlayback() of a started video -> onCompletion. The media length is unknown (duration 0).
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Each listener call is posted to the main looper with the listener read at call time, so
 * replacing a listener later does not stop an event already queued. pause and resume only flip the
 * playing flag: resume plays again only after a start that stopPlayback has not ended. seekTo
 * drops the fraction, so 12.7 is stored as 12.
 */
public class BVideoView extends View {

    public static final int DECODE_SW = 1;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile String path;
    private volatile int position;
    private volatile boolean started;
    private volatile boolean playing;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;

    public BVideoView(Context context) {
        super(context);
    }

    public BVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setAKSK(String ak, String sk) {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
    }

    public void setDecodeMode(int mode) {
    }

    public void setVideoScalingMode(int mode) {
    }

    public void showCacheInfo(boolean show) {
    }

    public void setVideoPath(String path) {
        this.path = path;
        position = 0;
    }

    public synchronized void start() {
        if (path == null) {
            final OnErrorListener l = onError;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        l.onError(1, 0);
                    }
                }
            });
            return;
        }
        started = true;
        playing = true;
        final OnPreparedListener l = onPrepared;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onPrepared();
                }
            }
        });
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = started;
    }

    public synchronized void stopPlayback() {
        playing = false;
        if (started) {
            started = false;
            final OnCompletionListener l = onCompletion;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        l.onCompletion();
                    }
                }
            });
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(double position) {
        this.position = (int) position;
    }

    public int getCurrentPosition() {
        return position;
    }

    public int getDuration() {
        return 0;
    }
}
