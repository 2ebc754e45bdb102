/*
 * Drives the game's screen flow: each navigation method builds its target screen, wraps it in a
 * ScreenLoader and stores that loader as the pending screen. render then polls the pending screen
 * every frame, calling updateResources until isLoadedResources reports true, and then swaps it in,
 * disposing the old screen, before calling create and addLocator on it. Progress (highest level
 * reached and total time played) goes through GamePreferences, and the level in play is tracked so
 * restart and goToNextLevel can work from its number.
 */
package com.melrovan.escapetheprisonroomtwo;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.melrovan.escapetheprisonroomtwo.screens.GameScreen;
import com.melrovan.escapetheprisonroomtwo.screens.ScreenLoader;
import com.melrovan.escapetheprisonroomtwo.screens.ScreenMainMenu;
import com.melrovan.escapetheprisonroomtwo.screens.ScreenSelectLevel;
import com.melrovan.escapetheprisonroomtwo.screens.level.Level_1;
import com.melrovan.escapetheprisonroomtwo.screens.level.Level_2;
import com.melrovan.escapetheprisonroomtwo.screens.level.Level_3;
import com.melrovan.escapetheprisonroomtwo.screens.level.Level_4;
import com.melrovan.escapetheprisonroomtwo.screens.level.Level_5;
import com.melrovan.escapetheprisonroomtwo.screens.level.ScreenLevel;

public class EscapeThePrisonGame extends Game {

	private ScreenMainMenu scrMainMenu;
	private ScreenSelectLevel scrSelectLevel;

	private Level_1 level1;
	private Level_2 level2;
	private Level_3 level3;
	private Level_4 level4;
	private Level_5 level5;


	private GamePreferences preferences;
	private SpriteBatch batch;
	private ScreenLevel playingLevel_;

	private boolean isSoundOn;

	protected GameScreen loadingScreen_;

	public EscapeThePrisonGame() {
		//empty
	}

	@Override
	public void create() {
		batch = new SpriteBatch();
		preferences = new GamePreferences(this, "escape_revenge_preferences");
		isSoundOn = true;
		mostrarAdmob();
		setupGameHelper();
		loadMain();


	}

	@Override
	public void render() {
		// Only one pending screen is held, so a second loadAndSetScreen call before loading
		// finishes replaces the first.
		if (loadingScreen_ != null) {
			if (!loadingScreen_.isLoadedResources()) {
				loadingScreen_.updateResources();
			} else {
				// changeToScreen clears loadingScreen_, so this local keeps the reference for
				// create and addLocator, which run only after the screen is set.
				GameScreen newScreen = loadingScreen_;
				changeToScreen(newScreen);
				newScreen.create();
				newScreen.addLocator();
			}
		}
		// This runs on every frame, so the current screen keeps rendering while the pending one
		// loads.
		super.render();
	}

	public void loadAndSetScreen(GameScreen loadingScreen) {
		loadingScreen_ = loadingScreen;
	}

	/**
	 * Clearing the pending slot here is what stops render from polling the screen again on the
	 * next frame.
	 */
	public void changeToScreen(GameScreen screenLoaded) {
		if (getScreen() != null) {
			getScreen().dispose();
		}
		setScreen(screenLoaded);
		loadingScreen_ = null;
	}

	public void loadMain() {
		scrMainMenu = new ScreenMainMenu(this, 960, 540);
		ScreenLoader loader = new ScreenLoader(this, scrMainMenu, 960, 540);
		loadAndSetScreen(loader);
	}

	public void loadSelector() {
		loadSelector(-1);
	}

	/**
	 * A levelPass of -1 means no level was just finished; any other value is handed to the
	 * selector and also triggers mostrarAdmob.
	 */
	public void loadSelector(int levelPass) {
		scrSelectLevel = new ScreenSelectLevel(this, 960, 540);
		ScreenLoader loader = new ScreenLoader(this, scrSelectLevel, 960, 540);
		loadAndSetScreen(loader);

		if (levelPass != -1) {
			scrSelectLevel.setLevelPass(levelPass);
			mostrarAdmob();
		}
	}

	/**
	 * A number outside LEVEL1 to LEVEL5 leaves loader null, so loadAndSetScreen clears any pending
	 * screen and the playing level stays as it was.
	 */
	public void loadLevel(int numLevel) {
		ScreenLoader loader = null;

		switch (numLevel) {
			case ScreenLevel.NumLevel.LEVEL1:
				level1 = new Level_1(this, 960, 540, numLevel);
				loader = new ScreenLoader(this, level1, 960, 540);
				// setPlayingLevel also raises the stored max level, so starting a level counts as
				// reaching it.
				setPlayingLevel(level1);
				break;
			case ScreenLevel.NumLevel.LEVEL2:
				level2 = new Level_2(this, 960, 540, numLevel);
				loader = new ScreenLoader(this, level2, 960, 540);
				setPlayingLevel(level2);
				break;
			case ScreenLevel.NumLevel.LEVEL3:
				level3 = new Level_3(this, 960, 540, numLevel);
				loader = new ScreenLoader(this, level3, 960, 540);
				setPlayingLevel(level3);
				break;
			case ScreenLevel.NumLevel.LEVEL4:
				level4 = new Level_4(this, 960, 540, numLevel);
				loader = new ScreenLoader(this, level4, 960, 540);
				setPlayingLevel(level4);
				break;
			case ScreenLevel.NumLevel.LEVEL5:
				level5 = new Level_5(this, 960, 540, numLevel);
				loader = new ScreenLoader(this, level5, 960, 540);
				setPlayingLevel(level5);
				break;
			default:
				break;

		}
		loadAndSetScreen(loader);
	}

	public void play() {
		// Resumes at the highest stored level, which is 1 when nothing has been saved.
		loadLevel(preferences.getMaxlevel());
	}

	/**
	 * A level must be in play, since playingLevel_ is null after toMain and getNumLevel would then
	 * fail.
	 */
	public void restart() {
		// The level is disposed in changeToScreen once the loader takes over.
		loadLevel(playingLevel_.getNumLevel());
	}

	public void toMain(GameScreen gameScreen) {
		// The caller's screen is disposed in changeToScreen once the loader takes over.
		loadMain();
		setPlayingLevel(null);
		mostrarAdmob();
	}

	public void selectLevel() {
		loadSelector();
	}

	public void sound() {
		this.isSoundOn = !isSoundOn;
	}

	/**
	 * Both values are flushed to storage at once, so the reset persists even if the app exits
	 * right away.
	 */
	public void reset() {
		preferences.setMaxLevel(1);
		preferences.setTimePlayed(0f);
	}

	public void leaderboard() {

	}

	public void mostrarAdmob () {

	}

	public void showHelp(int numLevel) {

	}

	public void moreGames() {

	}

	public void shareUs() {

	}

	public void rateUs() {

	}


	public void exitGame() {
		Gdx.app.exit();
	}

	public void setupGameHelper() {

	}

	public void submitTimeToLeaderboard(float time) {

	}

	public void unlockAchivement(int level) {

	}

	public void goToNextLevel() {
		int numLevel = playingLevel_.getNumLevel();
		// The finished level number goes to the selector; after level 5 the main menu follows.
		if (numLevel < ScreenLevel.NumLevel.LEVEL5) {
			loadSelector(numLevel);
		} else {
			toMain(playingLevel_);
		}
	}


	public SpriteBatch getBatch() {
		return batch;
	}

	public boolean isSoundOn() {
		return isSoundOn;
	}

	/**
	 * For example, with a stored max of 2, setting level 4 stores 4 and setting level 1 leaves 2;
	 * passing null only clears the field.
	 */
	public void setPlayingLevel(ScreenLevel playingLevel) {
		playingLevel_ = playingLevel;

		if (playingLevel != null) {
			if (playingLevel.getNumLevel() > getMaxlevel()) {
				preferences.setMaxLevel(playingLevel.getNumLevel());
			}
		}
	}

	public ScreenLevel getPlayingLevel() {
		return playingLevel_;
	}

	public int getMaxlevel() {
		return preferences.getMaxlevel();
	}

	public void addTimePlayed(float timePlayed) {
		preferences.addTimePlayed(timePlayed);
	}

	public float getTimePlayed() {
		return preferences.getTimePlayed();
	}
}
