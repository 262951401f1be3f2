/*
 * Wraps one MediaPlayer built from a raw resource and keeps a playing flag, so play, pause and
 * stop act only on a real change of state. When the clip ends, it clears that flag and
 * Player.animating, which halts the cat animation. All public methods are synchronized on the
 * instance.
 */
package com.km.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.km.tickle.cat.ui.Player;

public class LoopingAudioPlayer {

	private MediaPlayer mediaPlayer;
	private boolean playing = false;
	private boolean looping = false;

	public LoopingAudioPlayer(Context context, int rawResourceId) {
		mediaPlayer = MediaPlayer.create(context, rawResourceId);
		mediaPlayer.setVolume(1000, 1000);
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					// Clearing playing here lets the next play() start the clip again from the
					// beginning; it restarts at once only when looping is set.
					public void onCompletion(MediaPlayer mp) {
						playing = false;
						Player.animating = false;
						if (looping)
							mp.start();
					}
				});
	}

	public synchronized void play() {
		// The null check covers calls made after release(), which nulls the field.
		if (!playing && mediaPlayer != null) {
			playing = true;
			mediaPlayer.start();
		}
	}

	public synchronized void pause() {
		if (playing && mediaPlayer != null) {
			playing = false;
			mediaPlayer.pause();
		}
	}

	public synchronized void stop() {
		try {
			looping = false;
			// Pausing rather than stopping keeps the MediaPlayer in a state from which play() can
			// start it again.
			if (playing) {
				playing = false;
				mediaPlayer.pause();
			}
		} catch (Exception e) {
			Log.v("KM", "Audio Stop failed", e);
		}
	}

	/** Frees the native player; the screen calls this once, when it is destroyed. */
	public synchronized void release() {
		mediaPlayer.release();
		mediaPlayer = null;
	}
}
