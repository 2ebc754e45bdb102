/*
 * Opens the level selector from the main menu after storing a highest level reached, and checks
 * which level marks show, that a drag pans the world group, and that tapping a mark, or home,
 * leads to the right screen.
 */
package com.melrovan.escapetheprisonroomtwo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.melrovan.escapetheprisonroomtwo.screens.ScreenMainMenu;
import com.melrovan.escapetheprisonroomtwo.screens.ScreenSelectLevel;
import com.melrovan.escapetheprisonroomtwo.screens.level.Level_3;

import org.junit.Test;

public class SelectorTest extends GameTestBase {

	private Group openSelector(int maxLevel) {
		Gdx.app.getPreferences("escape_revenge_preferences").putInteger("maxLevel", maxLevel).flush();
		startGame();
		tap(770, 100);
		// The returned group is the panning world that holds the level nodes and marks.
		return (Group) field(waitForScreen(ScreenSelectLevel.class), "mundo");
	}

	@Test
	public void showsTheLevelsReachedPansByDragAndLoadsATappedLevel() {
		Group mundo = openSelector(3);
		assertTrue(((Actor) field(mundo, "nivel3")).isVisible());
		assertFalse(((Actor) field(mundo, "nivel4")).isVisible());
		float x = mundo.getX();
		drag(480, 200, 600, 200);
		assertTrue(mundo.getX() > x + 10);
		// The mark's local point is turned into stage coordinates, so the tap still hits it after
		// the drag moved the world.
		Vector2 mark = ((Actor) field(mundo, "marca3")).localToStageCoordinates(new Vector2(30, 40));
		touchDown(mark.x, mark.y);
		touchUp(mark.x, mark.y);
		while (game.loadingScreen_ == null) frames(1);
		// Once the game holds a loading screen, the world must still be on its stage, since the
		// selector stays whole until the loader takes over.
		assertNotNull(mundo.getStage());     // the selector stays whole until the loader takes over
		waitForScreen(Level_3.class);
	}

	@Test
	public void homeReturnsToTheMainMenu() {
		openSelector(1);
		tap(105, 490);
		waitForScreen(ScreenMainMenu.class);
	}
}
