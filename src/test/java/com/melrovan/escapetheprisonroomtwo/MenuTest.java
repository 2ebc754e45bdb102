/*
 * Drives the main menu, its loader and the screens its buttons open through the game's render loop
 * and taps, reading private actors by name and checking what changed: which screen shows, which
 * line the platform hooks logged, or an actor's visibility and position. Some tests write
 * preferences before startGame, so the menu opens with a given highest level and play time. The
 * Music and Sound fields are Mockito mocks, so the sound test checks calls on them, including on
 * screens reached later, since the sound setting lives on the game and not on one screen.
 */
package com.melrovan.escapetheprisonroomtwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.melrovan.escapetheprisonroomtwo.actors.BarActor;
import com.melrovan.escapetheprisonroomtwo.actors.ParticleActor;
import com.melrovan.escapetheprisonroomtwo.desktop.PlatformServicesStandIn;
import com.melrovan.escapetheprisonroomtwo.screens.GameScreen;
import com.melrovan.escapetheprisonroomtwo.screens.ScreenLoader;
import com.melrovan.escapetheprisonroomtwo.screens.ScreenMainMenu;
import com.melrovan.escapetheprisonroomtwo.screens.ScreenSelectLevel;
import com.melrovan.escapetheprisonroomtwo.screens.level.Level_3;

import org.junit.Test;

public class MenuTest extends GameTestBase {

	@Test
	public void loaderBarAndSparkFollowTheProgressThenTheMenuTakesOver() {
		// The game is built here and not through startGame, so the loader can be caught while it
		// is still running.
		game = new PlatformServicesStandIn();
		game.create();
		while (!(game.getScreen() instanceof ScreenLoader)) {
			game.render();
		}
		ScreenLoader loader = (ScreenLoader) game.getScreen();
		GameScreen menu = (GameScreen) field(loader, "loadingScreen");
		BarActor bar = (BarActor) field(loader, "loadBar");
		ParticleActor spark = (ParticleActor) field(loader, "ptcChispa");
		// The loop waits for the first frame with nonzero progress, and the extra render puts the
		// progress between 0 and 1 before it is read.
		while (menu.getLoadResourcesProgress() == 0) {
			game.render();
		}
		game.render();
		float progress = menu.getLoadResourcesProgress();
		assertTrue(progress > 0 && progress < 1);
		// The bar's width is the 960-wide screen scaled by progress, and the spark sits 20 to its
		// left: at progress 0.25 the bar is 240 wide, its region 240 texels, and the spark's x is
		// 220.
		assertEquals(960 * progress, bar.getWidth(), 0.01f);
		assertEquals(Math.round(960 * progress), bar.getRegion().getRegionWidth());
		assertEquals(960 * progress - 20, spark.getX(), 0.01f);
		assertTrue(spark.getEffect().getEmitters().first().getActiveCount() > 0);
		// The screen the loader was filling is the very menu instance that shows once loading
		// ends.
		assertTrue(waitForScreen(ScreenMainMenu.class) == menu);
	}

	@Test
	public void playResumesAtTheHighestLevelReached() {
		playLevel(3, Level_3.class);
	}

	@Test
	public void menuButtonsReachTheirScreensAndServices() {
		startGame();
		tap(180, 100);              // More games
		assertTrue(logged("open store page: more games"));
		tap(770, 100);              // Select level
		waitForScreen(ScreenSelectLevel.class);
	}

	@Test
	public void theNutOpensAndClosesTheOptionsFan() {
		ScreenMainMenu menu = startGame();
		Group fan = (Group) field(menu, "menuOptions");
		Actor leader = (Actor) field(fan, "btnLeader");
		tap(860, 480);
		seconds(0.5f);
		// Half a second lets the fan's move end, with the leaderboard button at y 295 when open
		// and back at 455 when closed.
		assertEquals(295, leader.getY(), 0.5f);
		tap(860, 318);              // Leaderboard
		// Nothing has been submitted in this game, so the sorted list is empty.
		assertTrue(logged("leaderboard: []"));
		tap(860, 480);
		seconds(0.5f);
		assertEquals(455, leader.getY(), 0.5f);
	}

	@Test
	public void resetAsksAndYesStartsOverWhileNoOnlyCloses() {
		// A stored highest level of 4 and 50 seconds played give reset something to clear.
		Gdx.app.getPreferences("escape_revenge_preferences").putInteger("maxLevel", 4)
				.putFloat("timePlayed", 50).flush();
		ScreenMainMenu menu = startGame();
		Actor reset = (Actor) field(menu, "reset");
		tap(860, 480);
		seconds(0.5f);
		tap(860, 400);              // Reset
		assertTrue(reset.isVisible());
		tap(320, 220);              // No
		assertFalse(reset.isVisible());
		assertEquals(4, game.getMaxlevel());
		// The fan is still open after No, so Reset is tapped again without the nut.
		tap(860, 400);
		tap(610, 220);              // Yes
		assertFalse(reset.isVisible());
		// Yes goes back to level 1 and zero time, while No left level 4 as it was.
		assertEquals(1, game.getMaxlevel());
		assertEquals(0, game.getTimePlayed(), 0);
	}

	@Test
	public void soundOffStopsTheMusicAndMutesOtherScreensUntilSoundOn() {
		ScreenMainMenu menu = startGame();
		verify((Music) field(menu, "musicMain")).play();
		tap(470, 490);              // sound off
		assertFalse(game.isSoundOn());
		verify((Music) field(menu, "musicMain")).stop();
		// With sound off, the selector's lock sound must not play while it shows.
		tap(770, 100);              // Select level: its lock sound stays silent
		ScreenSelectLevel selector = waitForScreen(ScreenSelectLevel.class);
		Sound lock = (Sound) field(selector, "sndCerradura");
		tap(105, 490);              // home
		menu = waitForScreen(ScreenMainMenu.class);
		verify(lock, never()).play();
		// The field is read again because waitForScreen returns the menu that shows now, and its
		// music must stay silent until sound is switched back on.
		Music music = (Music) field(menu, "musicMain");
		verify(music, never()).play();
		tap(470, 490);              // sound on
		assertTrue(game.isSoundOn());
		verify(music).play();
	}

	@Test
	public void infoOpensAndATapClosesIt() {
		ScreenMainMenu menu = startGame();
		Actor info = (Actor) field(menu, "info");
		tap(290, 490);
		assertTrue(info.isVisible());
		tap(500, 300);
		assertFalse(info.isVisible());
	}

	@Test
	public void exitAsksAndNoCloses() {
		ScreenMainMenu menu = startGame();
		Actor exit = (Actor) field(menu, "exit");
		tap(110, 490);
		assertTrue(exit.isVisible());
		tap(570, 140);              // No
		assertFalse(exit.isVisible());
	}

	@Test
	public void theLocatorMovesTheLocatedActorByKey() {
		ScreenMainMenu menu = startGame();
		Actor title = (Actor) field(menu, "tittle");
		// Once an actor is located, arrow keys move it and log its new position.
		menu.locateActor(title);
		input().keyDown(Input.Keys.RIGHT);
		input().keyDown(Input.Keys.UP);
		// One Right and one Up leave the title at (77, 269), the same pair that is logged.
		assertEquals(77, title.getX(), 0);
		assertEquals(269, title.getY(), 0);
		assertTrue(logged("77.0, 269.0"));
	}
}
