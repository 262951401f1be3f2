/*
 * Shows a cat that animates while touched. A touch sets the static animating flag and starts the
 * tickle sound. A Timer task advances frameIndex every 250 ms on a background thread, and a
 * main-thread Handler draws that frame. When the sound completes it clears the flag, so one tap
 * animates for the length of the clip. Frames are decoded in onStart and recycled in onStop, which
 * also cancels the timer and halts the sound.
 */
package com.km.tickle.cat.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dexati.adclient.AdManager;
import com.km.audio.LoopingAudioPlayer;
import com.km.tickle.cat.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class Player extends Activity {

	Bitmap[] frames = null;
	LoopingAudioPlayer sound;
	int frameIndex = 0;
	Handler frameHandler = null;
	Timer frameTimer;
	/**
	 * Static so LoopingAudioPlayer can clear it when the sound completes; leaving the screen clears
	 * it too. Touch sets it, and both the timer and the handler check it.
	 */
	public static boolean animating = false;
	ImageView catView;
	int counter = 0;

	/**
	 * Overridable hook; onCreate calls it once and keeps the result in sound.
	 */
	protected LoopingAudioPlayer createSound(int resource) {
		return new LoopingAudioPlayer(this, resource);
	}
	
	/**
	 * The interstitial is shown only when ready, and the screen then always closes through super.
	 */
	public void onBackPressed() {
		if(AdManager.isInterstitialReady(getApplication())){
			AdManager.showInterstitial();
		}
		super.onBackPressed();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);

		catView = findViewById(R.id.catPlayerView);

		catView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// While a run is in progress, further touches neither restart the sound nor reset
				// the flag; returning false leaves the touch unconsumed.
				if (!animating) {
					animating = true;
					sound.play();
				}
				return false;
			}
		});

		// Created in onCreate on the main thread, so handleMessage runs there and may touch views;
		// the timer thread only sends empty messages.
		frameHandler = new Handler() {
			public void handleMessage(Message m) {
				Log.v("KM", "Bottom Active in Handler = " + frameIndex);
				if (animating) {
					try {
						catView.setImageBitmap(frames[frameIndex]);
						catView.invalidate();
					} catch (Exception e) {
					}
				}
			}
		};
		try {
			// Any Throwable from building the player is logged, so the screen still opens.
			sound = createSound(R.raw.tickle);
		} catch (Throwable e) {
			Log.i("KM", "Error Creating Sounds", e);
		}
		if(AdManager.isInterstitialReady(getApplication())){
			AdManager.showInterstitial();
		}
	}

	private class FrameTask extends TimerTask {
		public void run() {
			Log.v("KM", "Bottom Active = " + animating);
			if (animating)
				try {
					// Wraps with the frame count: with 9 frames the index runs 0 to 8 and back to
					// 0, so one cycle at 250 ms per tick takes 2.25 s.
					frameIndex++;
					if (frameIndex >= frames.length) {
						frameIndex = 0;
					}
					frameHandler.sendMessage(frameHandler.obtainMessage());
				} catch (Exception e) {
					Log.v("KM", "Error", e);
				}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		int[] ids = { R.drawable.cat001, R.drawable.cat002, R.drawable.cat003,
				R.drawable.cat004, R.drawable.cat005, R.drawable.cat006,
				R.drawable.cat007, R.drawable.cat008, R.drawable.cat009 };
		frames = new Bitmap[ids.length];
		for (int i = 0; i < ids.length; i++) {
			frames[i] = BitmapFactory.decodeResource(this.getResources(),
					ids[i]);
		}
		// frameIndex survives stop and start, so the view resumes on the last frame shown.
		catView.setImageBitmap(frames[frameIndex]);
		frameTimer = new Timer();
		// A fresh Timer each start, since a cancelled Timer cannot be reused; the first run is
		// immediate, then every 250 ms.
		frameTimer.schedule(new FrameTask(), new Date(), 250);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		try {
			frameTimer.cancel();
		} catch (Throwable e) {
		}
		
		try {
			// stop() also clears looping, so the completion listener will not restart the clip.
			sound.pause();
			sound.stop();
		} catch (Throwable e) {
		}
		
		// Bitmaps are recycled on stop and decoded again in onStart.
		animating = false;
		try {
			for(int i = 0; i < frames.length; i++) {
				frames[i].recycle();
				frames[i] = null;
			}
		} catch (Throwable e){
			
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			sound.release();
		} catch (Throwable e) {
		}
	}
}
