/*
 * Builds each screen by hand on the headless setup from GameTestBase. Each screen's
 * updateResources is polled until it reports done, and then create is called. The test passes only
 * if every screen gets through both steps.
 */
package com.melrovan.escapetheprisonroomtwo;

import com.melrovan.escapetheprisonroomtwo.desktop.PlatformServicesStandIn;
import com.melrovan.escapetheprisonroomtwo.screens.GameScreen;
import com.melrovan.escapetheprisonroomtwo.screens.ScreenLoader;
import com.melrovan.escapetheprisonroomtwo.screens.ScreenMainMenu;
import com.melrovan.escapetheprisonroomtwo.screens.ScreenSelectLevel;
import com.melrovan.escapetheprisonroomtwo.screens.level.Level_1;
import com.melrovan.escapetheprisonroomtwo.screens.level.Level_2;
import com.melrovan.escapetheprisonroomtwo.screens.level.Level_3;
import com.melrovan.escapetheprisonroomtwo.screens.level.Level_4;
import com.melrovan.escapetheprisonroomtwo.screens.level.Level_5;

import org.junit.Test;

/** Every screen loads its files through its own loadResources and builds itself from them. */
public class AssetsTest extends GameTestBase {

	@Test
	public void everyScreenLoadsItsFilesAndOpens() throws InterruptedException {
		game = new PlatformServicesStandIn();
		// create runs first because each screen below is built around the game.
		game.create();
		// The menu is built once and used twice: the loader gets it as its next screen, and then
		// it is tested itself.
		GameScreen menu = new ScreenMainMenu(game, 960, 540);
		GameScreen[] screens = {new ScreenLoader(game, menu, 960, 540), menu,
				new ScreenSelectLevel(game, 960, 540), new Level_1(game, 960, 540, 1),
				new Level_2(game, 960, 540, 2), new Level_3(game, 960, 540, 3),
				new Level_4(game, 960, 540, 4), new Level_5(game, 960, 540, 5)};
		for (GameScreen screen : screens) {
			// The loop waits until updateResources returns true; the 1 ms sleep gives the loading
			// thread time between polls.
			while (!screen.updateResources()) {
				Thread.sleep(1);
			}
			// create comes only after loading, since it builds the screen from the loaded files.
			screen.create();
		}
	}
}
