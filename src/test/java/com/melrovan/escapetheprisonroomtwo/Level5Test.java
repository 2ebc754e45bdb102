package com.melrovan.escapetheprisonroomtwo;

import static org.junit.Assert.assertTrue;

import com.melrovan.escapetheprisonroomtwo.screens.ScreenMainMenu;
import com.melrovan.escapetheprisonroomtwo.screens.level.Level_5;

import org.junit.Test;

public class Level5Test extends GameTestBase {

	@Test
	public void levelFiveCanBeFinishedAndReturnsToTheMenu() {
		playLevel(5, Level_5.class);
		left();
		tapScene(661, 293);                       // the box
		tapScene(478, 99);                        // its code panel
		digits(new float[] {241, 424, 597}, 181, "121");
		back();
		tapScene(329, 90);                        // the cap
		back();
		right();
		right();
		tapScene(469, 183);                       // the fountain
		tapScene(449, 248);                       // its buttons
		for (char c : "UDUDUUDDUDU".toCharArray()) {
			tapScene(153, c == 'U' ? 278 : 128);
		}
		seconds(1);                               // the code fades in
		digits(new float[] {297, 417, 536, 656}, 225, "8374");
		back();
		tapScene(266, 237);                       // belt
		tapScene(410, 170);                       // trousers
		tapScene(509, 150);                       // vest
		tapScene(440, 60);                        // shoes
		seconds(2);
		back();
		left();
		tapScene(440, 251);                       // the door: the clothes fly
		seconds(12);
		for (int i = 0; i < 4; i++) {
			tapScene(408, 212);                   // P1, P2, P3, the final button
		}
		waitForScreen(ScreenMainMenu.class);      // after the ending
		assertTrue(logged("achievement unlocked: level 5"));
		assertTrue(logged("submit time "));
		float time = game.getTimePlayed();
		assertTrue("time " + time, time > 0);

		seconds(5);
		tap(863, 485);                            // the options nut
		seconds(1);
		tap(863, 325);                            // leaderboard
		assertTrue(log.toString(), logged("leaderboard: [" + time + "]"));
	}

	/** Taps each digit label on from 0 to the wanted number. */
	private void digits(float[] xs, float y, String code) {
		for (int d = 0; d < code.length(); d++) {
			for (int n = code.charAt(d) - '0'; n > 0; n--) {
				tapScene(xs[d], y);
			}
		}
	}
}
