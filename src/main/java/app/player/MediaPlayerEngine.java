/*
 * Plays an article's audio URL through one Android MediaPlayer and reports playback events to the
 * owner's Handler as bare message codes. init must run first: it creates the player and registers
 * this object as the player's completion, prepared and buffering listener. prepare then sets the
 * data source and starts asynchronous preparation, and onPrepared starts playback and applies the
 * saved rate. Most control calls catch every Throwable, so calls made before init or after release
 * return quietly, with false or zero where a value is expected, instead of throwing.
 */
package app.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import app.di.AppComponent2;

import app.issue.ArticleInfo;

public class MediaPlayerEngine implements PlayerEngine, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {
    /**
     * Playback rate as a percentage, where 100 is normal speed; it is stored even when no player
     * exists, so getSpeed can always report it.
     */
    public int speed;
    public Handler handler;
    public MediaPlayer player;

    public MediaPlayerEngine(final Handler handler) {
        super();
        this.speed = 100;
        this.handler = handler;
    }

    @Override
    public void start() {
        try {
            player.start();
        } catch (final Throwable ex) {
        }
    }

    @Override
    public void pause() {
        try {
            player.pause();
        } catch (final Throwable ex) {
        }
    }

    @Override
    public void release() {
        try {
            player.release();
        } catch (final Throwable ex) {
        }
        // Clearing the reference lets a later init build a fresh player, because init returns
        // early while one still exists.
        player = null;
    }

    @Override
    public void reset() {
        try {
            player.reset();
        } catch (final Throwable ex) {
        }
    }

    @Override
    public boolean isPlaying() {
        try {
            return player.isPlaying();
        } catch (final Throwable ex) {
            return false;
        }
    }

    @Override
    public void seekTo(final long msec) {
        try {
            // The position is narrowed to int because MediaPlayer.seekTo takes milliseconds as an
            // int.
            player.seekTo((int) msec);
        } catch (final Throwable ex) {
        }
    }

    @Override
    public int getSpeed() {
        return speed;
    }

    @Override
    public void setSpeed2(final int speed) {
        this.speed = speed;
        // PlaybackParams exists only from API 23, so on older devices the value is stored but not
        // applied. For example, 150 becomes setSpeed(1.5f).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && player != null) {
            try {
                player.setPlaybackParams(new PlaybackParams().setSpeed(speed * 1.0f / 100));
            } catch (final IllegalStateException ex) {
            }
        }
    }

    @Override
    public long getDuration() {
        long duration = 0L;
        try {
            duration = player.getDuration();
        } catch (final Throwable t) {
        }
        return duration;
    }

    @Override
    public long getCurrentPosition() {
        long currentPosition = 0L;
        try {
            currentPosition = player.getCurrentPosition();
        } catch (final Throwable t) {
        }
        return currentPosition;
    }

    @Override
    public void prepare(final Context context, final ArticleInfo info) throws Exception {
        // Unlike the other calls this is not wrapped, so a missing player or a bad URL reaches the
        // caller through the throws clause.
        player.setDataSource(context, Uri.parse(info.audioUrl));
        player.prepareAsync();
    }

    @Override
    public void init(final Context context, final String s, final boolean b) {
        if (player != null) {
            return;
        }
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
                // Only the pair what 1 with extra -1 resets the player and sends code 101, then
                // returns false, which lets MediaPlayer go on to call onCompletion. Every other
                // error returns true and so counts as handled.
                if (what == 1 && extra == -1) {
                    mediaPlayer.reset();
                    handler.sendMessage(Message.obtain(null, 101));
                } else {
                    return true;
                }
                return false;
            }
        });
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        player.setOnBufferingUpdateListener(this);
    }

    @Override
    public void onBufferingUpdate(final MediaPlayer mediaPlayer, final int percent) {
    }

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        // Code 102 is sent each time playback reaches the end.
        handler.sendMessage(Message.obtain(null, 102));
    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        try {
            player.start();
        } catch (final Throwable t) {
        }
        // The rate is read from user settings and applied after start, because setSpeed2 needs a
        // player. Code 105 is sent afterwards.
        setSpeed2(AppComponent2.getInstance().getUserSettings().getPlaybackRate());
        handler.sendMessage(Message.obtain(null, 105));
    }
}
