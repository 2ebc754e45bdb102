/*
 * Plays level 1 from start to exit with taps, slot choices, a clock-hand drag and a held touch. It
 * then checks the unlock log line, the move to Level_2 and the saved maximum level.
 */
package com.melrovan.escapetheprisonroomtwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.melrovan.escapetheprisonroomtwo.screens.level.Level_1;
import com.melrovan.escapetheprisonroomtwo.screens.level.Level_2;

import org.junit.Test;

public class Level1Test extends GameTestBase {

	@Test
	public void levelOneCanBeFinished() {
		Level_1 level = playLevel(1, Level_1.class);
		// The stage root is kept so the clock's minute hand can be found later.
		Actor root = stage(level).getRoot();
		right();
		tapScene(403, 75);          // under the toilet
		tapScene(334, 229);         // the code panel
		tapScene(471, 95);          // 4
		tapScene(477, 274);         // 2
		tapScene(285, 105);         // 3
		tapScene(502, 100);         // the battery
		seconds(1.5f);
		back();
		back();
		tapScene(478, 226);         // the clock
		tapScene(555, 221);         // flip it
		tapSlot(0);                 // battery
		tapScene(408, 97);          // battery in
		seconds(0.5f);
		tapScene(555, 221);         // flip again: the hands show

		// The minute hand is the RotatingButton that is 121 wide, found by walking the stage tree.
		Actor minute = findRotating(root, 121);
		Vector2 grip = minute.localToStageCoordinates(new Vector2(80, 25));
		touchDown(grip.x, grip.y);
		for (int move = 0; move < 68; move++) {
			// Each target is recomputed in the hand's local frame, so it follows the current
			// rotation and the 68 moves keep turning the hand.
			Vector2 p = minute.localToStageCoordinates(new Vector2(80, 65));
			dragTo(p.x, p.y);
			// The frames run between moves, so the next target is read from the updated rotation.
			seconds(0.15f);
		}
		touchUp(grip.x, grip.y);
		seconds(2);
		tapScene(407, 201);         // the lighter
		seconds(1.5f);
		back();
		left();
		tapScene(248, 362);         // up to the lights
		tapScene(416, 368);         // the alarm
		tapSlot(0);                 // lighter
		// A touch held for 2.5 s while the lighter is selected.
		touchDown(400, 300);
		seconds(2.5f);
		touchUp(400, 300);
		back();
		// The scene needs 3.5 s of frames before the exit is tapped.
		seconds(3.5f);
		tapScene(405, 208);         // the exit
		assertTrue(logged("achievement unlocked: level 1"));
		waitForScreen(Level_2.class);
		assertEquals(2, game.getMaxlevel());
	}

	/**
	 * Depth-first search for the first RotatingButton whose width equals the given value exactly;
	 * returns null if there is none.
	 */
	private static Actor findRotating(Actor root, float width) {
		if (root instanceof com.melrovan.escapetheprisonroomtwo.actors.specialactors.RotatingButton
				&& root.getWidth() == width) {
			return root;
		}
		if (root instanceof com.badlogic.gdx.scenes.scene2d.Group) {
			for (Actor child : ((com.badlogic.gdx.scenes.scene2d.Group) root).getChildren()) {
				Actor found = findRotating(child, width);
				if (found != null) return found;
			}
		}
		return null;
	}
}
