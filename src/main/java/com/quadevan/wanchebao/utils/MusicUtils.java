/*
 * Keeps at most one MediaPlayer. addMusic first releases whatever is playing, builds a new player
 * for the URL and prepares it asynchronously, and the prepared callback then starts both playback
 * and the given animation. Completion, a player error, a failed setDataSource or an outside
 * stopMusic call all end in stopMusic, which releases the player and rewinds the animation.
 */
package com.quadevan.wanchebao.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays one call recording at a time from its URL and runs the row's animation while it plays.
 */
public class MusicUtils {

    private Context context;
    private MediaPlayer player;
    private AnimationDrawable anim;

    public MusicUtils(Context context) {
        this.context = context;
    }

    /**
     * Stops what is playing, then plays url; anim runs from the start of playback to its end.
     */
    public void addMusic(String url, AnimationDrawable anim) {
        // Releasing first means a second call while playing replaces the current recording instead
        // of playing both.
        stopMusic();
        this.anim = anim;
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                if (MusicUtils.this.anim != null) {
                    MusicUtils.this.anim.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopMusic();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopMusic();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(context, Uri.parse(url));
            player.prepareAsync();
        } catch (IOException e) {
            stopMusic();
        }
    }

    public void stopMusic() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (anim != null) {
            anim.stop();
            // Back to frame 0, so the icon shows its first image rather than whichever frame was
            // on screen.
            anim.selectDrawable(0);
            anim = null;
        }
    }
}
