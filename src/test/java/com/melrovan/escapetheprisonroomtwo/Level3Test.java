package com.melrovan.escapetheprisonroomtwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrovan.escapetheprisonroomtwo.screens.level.Level_3;
import com.melrovan.escapetheprisonroomtwo.screens.level.Level_4;

import org.junit.Test;

public class Level3Test extends GameTestBase {

	@Test
	public void levelThreeCanBeFinished() {
		playLevel(3, Level_3.class);
		tapScene(500, 40);          // the water
		right();
		tapScene(278, 149);         // the brick
		seconds(1.5f);
		right();
		tapSlot(0);                 // brick
		tapScene(425, 192);         // the rats go
		seconds(2.5f);
		tapScene(389, 160);         // the lever
		seconds(1.5f);
		left();
		left();
		back();
		tapScene(349, 202);         // the corridor
		tapScene(482, 262);         // the lever spot
		tapSlot(0);                 // lever
		tapScene(352, 219);         // lever in
		seconds(1);
		touchDown(331, 335);        // BABABA in one touch: 120 px down, up, ...
		float y = 335;
		for (int move = 0; move < 6; move++) {
			float to = move % 2 == 0 ? 215 : 455;
			while (y != to) {
				y += Math.signum(to - y) * 10;
				dragTo(331, y);
			}
		}
		touchUp(331, 455);
		seconds(5);                 // the wheel zoom opens the gate
		back();
		tapScene(352, 331);         // the wheel
		tapScene(392, 155);         // the exit
		seconds(3);
		assertTrue(logged("achievement unlocked: level 3"));
		waitForScreen(Level_4.class);
		assertEquals(4, game.getMaxlevel());
	}
}
