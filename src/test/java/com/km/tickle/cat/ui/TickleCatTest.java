/*
 * Robolectric tests of the starter screen's promoted apps, button and back key, and of the
 * Player's tickle animation and looping sound. Each test gets a fresh Player from setUp and ends
 * it in tearDown. A tickle is a touch on catView. Frame checks sleep in real time, then run what
 * is due on the main looper, while idleFor moves the looper clock on which the sound's 1500 ms
 * length is counted.
 */
package com.km.tickle.cat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.km.audio.LoopingAudioPlayer;
import com.km.tickle.cat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TickleCatTest {

	ActivityController<Player> player;
	Player cat;

	@Before
	public void setUp() {
		// Robolectric's MediaPlayer decodes nothing, so each source is reported as lasting 1500
		// ms, and the tests' timings are built around that length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
		player = Robolectric.buildActivity(Player.class).setup();
		cat = player.get();
	}

	@After
	public void tearDown() {
		// Runs the remaining lifecycle steps in order, so no Player outlives its test.
		player.pause().stop().destroy();
	}

	@Test
	public void starterPromotesSixAppsEachWithItsOwnIconAndName() {
		StarterScreen starter = Robolectric.setupActivity(StarterScreen.class);
		ViewGroup promoted = starter.findViewById(R.id.adViewBottom);
		// Each row holds the icon's resource entry name and the content description expected at
		// that child position, in the order the icons are added.
		String[][] apps = { { "mermaid", "Talking Mermaid" }, { "brokephone", "Broke Phone Prank" },
				{ "elephant", "Talking Elephant" }, { "dino", "Talking Dinosaur" },
				{ "snake", "Snake in Phone" }, { "lioncall", "Lion Phone Call" } };
		assertEquals(apps.length, promoted.getChildCount());
		for (int i = 0; i < apps.length; i++) {
			ImageView icon = (ImageView) promoted.getChildAt(i);
			assertEquals(apps[i][1], icon.getContentDescription());
			// Robolectric records which resource id a drawable was created from, and that id is
			// turned back into its entry name.
			assertEquals(apps[i][0], starter.getResources().getResourceEntryName(
					shadowOf(icon.getDrawable()).getCreatedFromResId()));
		}
	}

	@Test
	public void buttonOpensPlayer() {
		StarterScreen starter = Robolectric.setupActivity(StarterScreen.class);
		((ViewGroup) starter.findViewById(R.id.adViewBottom).getParent()).getChildAt(0).performClick();
		assertEquals(Player.class.getName(),
				shadowOf(starter).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void touchTicklesAndCyclesFramesUntilTheSoundEnds() throws Exception {
		touch();
		// indexOf gives -1 for a drawable not in frames and 0 for the first frame, so a value
		// above 0 means the cycle moved on.
		assertTrue(shownFrameAfter(600) > 0);
		idleFor(1000);
		touch(); // while animating: the sound goes on and still ends 1500 ms after the first touch
		// Looper time is now 1000 + 600 = 1600 ms, past the 1500 ms sound, so the animation must
		// have stopped.
		idleFor(600);
		assertFalse(Player.animating);
		int frame = shownFrameAfter(0);
		assertEquals(frame, shownFrameAfter(600));
		touch();
		assertNotEquals(frame, shownFrameAfter(600));
		idleFor(1500);
		assertFalse(Player.animating);
	}

	@Test
	public void leavingMidTickleAndComingBackDrawsAndTicklesAgain() throws Exception {
		touch();
		shownFrameAfter(300);
		// Stopping mid-tickle must clear the animating flag.
		player.pause().stop();
		assertFalse(Player.animating);
		player.restart().start().resume();
		View screen = cat.getWindow().getDecorView();
		// Drawing after the restart checks that the screen draws again.
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888)));
		touch();
		assertTrue(shownFrameAfter(600) > 0);
		idleFor(1500);
		assertFalse(Player.animating);
	}

	@Test
	public void backFinishesBothScreensWithNoAdReady() {
		StarterScreen starter = Robolectric.setupActivity(StarterScreen.class);
		starter.onBackPressed();
		assertTrue(starter.isFinishing());
		cat.onBackPressed();
		assertTrue(cat.isFinishing());
	}

	@Test
	public void soundGoesOnWhilePlayingAndStartsAgainAfterPauseOrStop() throws Exception {
		// Reflection reads the private mediaPlayer to check its position and playing state.
		Field field = LoopingAudioPlayer.class.getDeclaredField("mediaPlayer");
		field.setAccessible(true);
		MediaPlayer media = (MediaPlayer) field.get(cat.sound);
		cat.sound.play();
		idleFor(500);
		cat.sound.play();
		idleFor(500);
		// The second play does not restart the sound: 500 + 500 ms of looper time gives position
		// 1000.
		assertEquals(1000, media.getCurrentPosition());
		cat.sound.pause();
		assertFalse(media.isPlaying());
		cat.sound.play();
		assertTrue(media.isPlaying());
		cat.sound.stop();
		assertFalse(media.isPlaying());
		cat.sound.play();
		assertTrue(media.isPlaying());
	}

	void touch() {
		cat.catView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	/** The frame that the cat shows once the frame timer has run for the given real time. */
	int shownFrameAfter(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
		// The frame is found by bitmap identity in cat.frames.
		return Arrays.asList(cat.frames).indexOf(((BitmapDrawable) cat.catView.getDrawable()).getBitmap());
	}

	static void idleFor(long millis) {
		// Advances the looper clock without waiting, so timed sound and animation steps fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
