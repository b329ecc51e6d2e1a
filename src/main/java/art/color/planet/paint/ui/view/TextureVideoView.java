/*
 * Keeps one MediaPlayer and one Surface under the view's lock and joins them whichever comes
 * first: setVideoUri hands an existing surface to the new player, and onSurfaceTextureAvailable
 * hands a new surface to an existing player. Destroying the texture unhooks the player and frees
 * the surface. stopPlayback and detaching from the window free the player. startPlayback does
 * nothing until setVideoUri has made a player.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Plays one video into a TextureView with a MediaPlayer. The listener hears when the video is
 * ready and when its playback is over; a source that cannot be opened or played ends the playback
 * at once. Listener calls arrive on the main thread.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface PlaybackListener {
        void onPrepared();

        void onCompletion();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private PlaybackListener listener;

    public TextureVideoView(@NonNull Context context) {
        this(context, null);
    }

    public TextureVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the video and prepares it; may be called off the main thread.
     */
    public synchronized void setVideoUri(Context context, Uri uri) {
        // Frees any earlier player first, so each view holds at most one MediaPlayer.
        release();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (listener != null) {
                listener.onPrepared();
            }
        });
        player.setOnCompletionListener(mp -> onPlaybackOver());
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener and onCompletion is heard once.
        player.setOnErrorListener((mp, what, extra) -> {
            onPlaybackOver();
            return true;
        });
        try {
            player.setDataSource(context, uri);
            // With no texture yet, onSurfaceTextureAvailable attaches the surface once it exists.
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            // Failures in setDataSource or prepareAsync reach the listener through the main
            // handler, so onCompletion runs on the main thread, after this method returns, even
            // when it was called off it.
            mainHandler.post(this::onPlaybackOver);
        }
    }

    public synchronized void startPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public synchronized void stopPlayback() {
        release();
    }

    private void onPlaybackOver() {
        if (listener != null) {
            listener.onCompletion();
        }
    }

    /**
     * Synchronized because onDetachedFromWindow calls it without taking the lock, which keeps it
     * apart from a concurrent setVideoUri.
     */
    private synchronized void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public synchronized void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public synchronized boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets TextureView release the SurfaceTexture itself right away.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is kept, so a later setVideoUri builds a new player that reports to it.
        release();
    }
}
