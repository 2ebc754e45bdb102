/*
 * Plays levels 1 and 2 through real taps and drags on the headless game. The tests check scene
 * navigation, inventory slots, the options panel, and that progress is saved. Private state is
 * read by reflection through field. Coordinates are stage coordinates: tapScene adds 21 and 122,
 * and slot n is at x 909, y 494 minus 87 times n.
 */
package com.melrovan.escapetheprisonroomtwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.melrovan.escapetheprisonroomtwo.screens.ScreenMainMenu;
import com.melrovan.escapetheprisonroomtwo.screens.level.Inventory;
import com.melrovan.escapetheprisonroomtwo.screens.level.Item;
import com.melrovan.escapetheprisonroomtwo.screens.level.Level_1;
import com.melrovan.escapetheprisonroomtwo.screens.level.Scene;

import org.junit.Test;

public class InLevelTest extends GameTestBase {

	@Test
	public void scenesChangeByMoveButtonsHotspotsAndUpDown() {
		Level_1 level = playLevel(1, Level_1.class);
		Group box = (Group) field(level, "sceneBox");
		Actor left = (Actor) field(box, "btnLeft"), right = (Actor) field(box, "btnRight"),
				back = (Actor) field(box, "btnBack");
		Scene principal = level.getCurrentScene();
		// In the first scene, only the right arrow shows.
		assertTrue(right.isVisible() && !left.isVisible() && !back.isVisible());
		right();
		assertTrue(left.isVisible() && !right.isVisible() && !back.isVisible());
		tapScene(403, 75);          // hotspot into the scene under the toilet
		// A sub-scene shows only the back button.
		assertTrue(back.isVisible() && !left.isVisible());
		back();
		left();
		// Back, then left, returns the very same Scene object, so scenes are kept rather than
		// rebuilt.
		assertSame(principal, level.getCurrentScene());
		tapScene(248, 362);         // up to the lights
		Scene luces = level.getCurrentScene();
		assertNotSame(principal, luces);
		tapScene(400, 75);          // and down again
		assertSame(principal, level.getCurrentScene());
		// The lights scene is hidden on leaving, not removed.
		assertFalse(luces.isVisible());
	}

	@Test
	public void itemsFlyToFreeSlotsAreSelectedMovedAndFused() {
		Level_1 level = playLevel(1, Level_1.class);
		Inventory inventory = (Inventory) field(level, "inventory");
		Scene scene = level.getCurrentScene();
		Texture texture = level.getLvlTexture("itemBateria.png");
		Item[] items = new Item[5];
		// Five items share one texture. The first four are placed as Catchables 80 apart from x
		// 450, and the fifth is only registered, to serve as the result of fusing a and b.
		for (int i = 0; i < items.length; i++) {
			items[i] = new Item(texture);
			level.addItem(items[i]);
			// Catchable is an inner class of Scene, so it is created through the scene instance.
			if (i < 4) scene.addActor(scene.new Catchable(items[i], texture, 450 + 80 * i, 250, 60));
		}
		Item a = items[0], b = items[1], fused = items[4];
		fused.setComponents(a, b);

		// Each tap is 30 to the right of a Catchable's x: 480, 560, 640 and 720 for x 450, 530,
		// 610 and 690.
		tapScene(480, 280);         // a flies to slot 0
		// Just after the tap, the item is still flying and not yet in the inventory.
		assertFalse(a.inInventory());
		seconds(1.5f);
		assertEquals(0, a.getIndex());
		// Once its flight ends, an item in slot 0 sits at x 876 in stage coordinates.
		assertEquals(876, a.getX(), 0);
		tapScene(560, 280);         // b to slot 1
		seconds(1.5f);

		tapSlot(0);
		assertTrue(a.isSelected());
		assertTrue(((Actor) field(inventory, "selector")).isVisible());
		// Selecting b deselects a: only one item is selected at a time.
		tapSlot(1);
		assertTrue(b.isSelected());
		assertFalse(a.isSelected());
		// A second tap on the selected slot clears the selection.
		tapSlot(1);
		assertFalse(b.isSelected());

		tapSlot(0);
		holdAndDrag(0, 2);          // the selected a to the empty slot 2
		assertEquals(2, a.getIndex());
		assertFalse(a.isSelected());
		// c goes to slot 0, the lowest free slot, not after the last used one.
		tapScene(640, 280);         // c to slot 0
		seconds(1.5f);
		assertEquals(3, inventory.getFirstFreeIndex());

		holdAndDrag(1, 2);          // b onto a: they fuse in slot 2
		seconds(1);
		// The fused item takes the target slot 2, and both of its parts leave the inventory.
		assertEquals(2, fused.getIndex());
		assertFalse(a.inInventory() || b.inInventory());
		tapScene(720, 280);         // d to slot 1
		seconds(1.5f);
		// d takes slot 1, freed when b left, so freed slots are filled lowest first.
		assertEquals(1, items[3].getIndex());
		assertEquals(3, inventory.getFirstFreeIndex());
	}

	/**
	 * Touches the from slot, holds it 0.4 s, drags in ten steps and releases on the to slot; from
	 * 1 to 2 the touch goes from y 407 to 320.
	 */
	private void holdAndDrag(int from, int to) {
		touchDown(909, 494 - 87 * from);
		seconds(0.4f);
		for (int i = 1; i <= 10; i++) {
			// Dividing by 10f keeps steps of 8.7 px each, which integer division would round.
			dragTo(909, 494 - 87 * from - 87 * (to - from) * i / 10f);
		}
		touchUp(909, 494 - 87 * to);
	}

	@Test
	public void levelOptionsHelpSlideRestartAndHome() {
		Level_1 level = playLevel(1, Level_1.class);
		tap(72, 496);               // help spins, then asks
		seconds(0.5f);
		// The help request is checked through the log that GameTestBase collects.
		assertTrue(logged("open help page for level 1"));
		// grpOptions sits inside the levelOptions object, so two reflective reads are needed to
		// reach it.
		Actor panel = (Actor) field(field(level, "levelOptions"), "grpOptions");
		tap(787, 496);
		seconds(0.5f);
		// The first tap on the options button slides the panel to y 0, and the second slides it
		// back to 246.
		assertEquals(0, panel.getY(), 0);
		tap(787, 496);
		seconds(0.5f);
		assertEquals(246, panel.getY(), 0);
		tap(787, 496);
		seconds(0.5f);
		touchDown(787, 311);        // restart: the level stays whole until the loader takes over
		touchUp(787, 311);
		assertNotNull(level.getCurrentScene().getStage());
		Level_1 restarted = waitForScreen(Level_1.class);
		// Restart builds a new Level_1 instead of resetting the old one.
		assertNotSame(level, restarted);
		seconds(1);
		tap(787, 496);
		seconds(0.5f);
		touchDown(787, 250);        // home
		touchUp(787, 250);
		assertNotNull(restarted.getCurrentScene().getStage());
		waitForScreen(ScreenMainMenu.class);
		// Play time has grown past one second by the time home is reached.
		assertTrue(game.getTimePlayed() > 1);
	}

	@Test
	public void progressAndPlayTimeSurviveAStartOver() {
		playLevel(2, com.melrovan.escapetheprisonroomtwo.screens.level.Level_2.class);
		tap(787, 496);
		seconds(0.5f);
		tap(787, 250);              // home
		waitForScreen(ScreenMainMenu.class);
		float time = game.getTimePlayed();
		// startGdx replaces the application but keeps the preferences, which are cleared only in
		// the setUpGdx step before each test.
		startGdx();
		startGame();
		// Exact equality: the new start reads back the same time that was saved on going home.
		assertEquals(time, game.getTimePlayed(), 0);
		assertEquals(2, game.getMaxlevel());
	}
}
