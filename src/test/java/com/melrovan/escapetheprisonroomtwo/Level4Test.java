/*
 * Runs level 4 twice. The first run enters the mirror code and exits, checking that an extra digit
 * is taken without failing. The second pours the liquid into the coffee, drags one handle, and
 * checks that both handles reach 60 degrees over several frames rather than at once.
 */
package com.melrovan.escapetheprisonroomtwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.melrovan.escapetheprisonroomtwo.screens.level.Level_4;
import com.melrovan.escapetheprisonroomtwo.screens.level.Level_5;

import org.junit.Test;

public class Level4Test extends GameTestBase {

	@Test
	public void levelFourCanBeFinished() {
		Level_4 level = playLevel(4, Level_4.class);
		right();
		tapScene(457, 281);         // the mirror
		tapScene(310, 77);          // 3
		tapScene(310, 315);         // 1
		tapScene(541, 77);          // 4
		tapScene(541, 315);         // 2
		tapScene(310, 315);         // 1: the mirror swings away
		tapScene(541, 77);          // a sixth digit must not crash
		// After the mirror opened on the fifth digit, clave holds only the extra digit 4.
		assertEquals("4", field(field(level.getCurrentScene(), "espejo"), "clave"));
		seconds(1);
		tapScene(424, 187);         // the exit
		assertTrue(logged("achievement unlocked: level 4"));
		waitForScreen(Level_5.class);
		assertEquals(5, game.getMaxlevel());
	}

	@Test
	public void coffeeHandlesTurnTogetherOverTheSameTime() {
		Level_4 level = playLevel(4, Level_4.class);
		right();
		tapScene(80, 300);          // the wardrobe
		tapScene(314, 314);         // its button
		touchDown(463, 280);        // held over 3 s
		seconds(3.5f);
		touchUp(463, 280);
		back();
		tapScene(320, 90);          // the liquid
		back();
		left();
		left();
		tapScene(507, 187);         // the laptop
		tapScene(547, 202);         // the coffee
		tapSlot(0);                 // liquid
		tapScene(447, 197);         // pour it
		seconds(2);

		Object scene = level.getCurrentScene();
		Actor cor = (Actor) field(scene, "rotLiquidoCor");
		Actor inv = (Actor) field(scene, "rotLiquidoInv");
		// The start angles are read so the checks measure the turn, not the absolute angle.
		float cor0 = cor.getRotation(), inv0 = inv.getRotation();
		// The grip and the target come from the handle's local frame, 40 apart along its y.
		Vector2 grip = cor.localToStageCoordinates(new Vector2(89, 178));
		touchDown(grip.x, grip.y);
		Vector2 up = cor.localToStageCoordinates(new Vector2(89, 218));
		dragTo(up.x, up.y);         // one frame into the move
		float turned = cor.getRotation() - cor0;
		// A turn between 0 and 60 after one frame shows the rotation is animated, not applied at
		// once.
		assertTrue("turned " + turned, turned > 0 && turned < 60);
		touchUp(up.x, up.y);
		seconds(0.5f);
		// Half a second later both handles have turned 60, within 0.01, although only cor was
		// dragged.
		assertEquals(60, cor.getRotation() - cor0, 0.01f);
		assertEquals(60, inv.getRotation() - inv0, 0.01f);
	}
}
