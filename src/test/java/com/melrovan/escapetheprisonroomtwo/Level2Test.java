package com.melrovan.escapetheprisonroomtwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.melrovan.escapetheprisonroomtwo.actors.specialactors.RotatingButton;
import com.melrovan.escapetheprisonroomtwo.screens.level.Level_2;
import com.melrovan.escapetheprisonroomtwo.screens.level.Level_3;

import org.junit.Test;

public class Level2Test extends GameTestBase {

	@Test
	public void levelTwoCanBeFinished() {
		Level_2 level = playLevel(2, Level_2.class);
		tapScene(720, 141);         // the safe
		tapScene(344, 217);         // its wheel
		Actor wheel = find(stage(level).getRoot());
		turn(wheel, 1);             // 9
		turn(wheel, 1);             // 8
		turn(wheel, 4);             // 4
		turn(wheel, -3);            // 7
		back();
		tapScene(390, 80);          // the grate
		seconds(1);
		back();
		tapScene(637, 238);         // passage, clear of the police
		tapScene(303, 95);          // stairs
		tapScene(375, 105);         // duct
		slide("00D");               // empty the top-left cell
		tapSlot(0);                 // grate
		tapScene(131, 217);         // grate in
		seconds(0.5f);
		slide("03D02R01R11U10R00D01L11U10R00D01L11U12L13L03D02R01R11U12L13L03D02R12U13L03D02R");
		tapScene(700, 220);         // the exit
		assertTrue(logged("achievement unlocked: level 2"));
		waitForScreen(Level_3.class);
		assertEquals(3, game.getMaxlevel());
	}

	/** One touch on the wheel, turning it a step (36 degrees) per drag; the release enters a digit. */
	private void turn(Actor wheel, int steps) {
		Vector2 grip = wheel.localToStageCoordinates(new Vector2(70, 65));
		touchDown(grip.x, grip.y);
		for (int i = 0; i < Math.abs(steps); i++) {
			Vector2 p = wheel.localToStageCoordinates(new Vector2(70, 65 + Math.signum(steps) * 30));
			dragTo(p.x, p.y);
			seconds(0.7f);
		}
		touchUp(grip.x, grip.y);
		seconds(0.3f);
	}

	/** Slides duct tiles: row, column and direction (U, D, L, R) per move. */
	private void slide(String moves) {
		for (int i = 0; i < moves.length(); i += 3) {
			float x = 146 + 190 * (moves.charAt(i + 1) - '0');
			float y = 394.5f - 115 * (moves.charAt(i) - '0');
			int d = "LRDU".indexOf(moves.charAt(i + 2));
			drag(x, y, x + (d == 0 ? -30 : d == 1 ? 30 : 0), y + (d == 2 ? -30 : d == 3 ? 30 : 0));
			seconds(0.6f);
		}
	}

	private static Actor find(Actor actor) {
		if (actor instanceof RotatingButton) return actor;
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				Actor found = find(child);
				if (found != null) return found;
			}
		}
		return null;
	}
}
