package com.melrovan.escapetheprisonroomtwo;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.melrovan.escapetheprisonroomtwo.desktop.PlatformServicesStandIn;
import com.melrovan.escapetheprisonroomtwo.screens.ScreenMainMenu;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;

/**
 * Runs the game on the headless backend with a mocked GL, driven frame by frame at 30 fps from
 * the test thread. Touches go through whatever input processor the game has set, as a player's
 * would; coordinates are stage coordinates (y up).
 */
public abstract class GameTestBase {
	protected static final float FRAME = 1 / 30f;
	protected PlatformServicesStandIn game;
	protected final List<String> log = new ArrayList<>();
	private InputProcessor processor;

	@Before
	public void setUpGdx() {
		startGdx();
		Gdx.app.getPreferences("escape_revenge_preferences").clear();
		Gdx.app.getPreferences("escape_revenge_preferences").flush();
	}

	/** A new headless application, as when the program starts again. */
	protected void startGdx() {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		new HeadlessApplication(new ApplicationAdapter() {}, config);
		Gdx.gl = Gdx.gl20 = mockGl();
		Graphics graphics = mock(MockGraphics.class, withSettings().spiedInstance(Gdx.graphics).defaultAnswer(CALLS_REAL_METHODS).stubOnly());
		doReturn(960).when(graphics).getWidth();
		doReturn(540).when(graphics).getHeight();
		doReturn(FRAME).when(graphics).getDeltaTime();
		Gdx.graphics = graphics;
		Input input = mock(Input.class);
		doAnswer(i -> processor = i.getArgument(0)).when(input).setInputProcessor(any());
		when(input.getInputProcessor()).thenAnswer(i -> processor);
		Gdx.input = input;
		Audio audio = mock(Audio.class);
		when(audio.newSound(any())).thenAnswer(i -> mock(Sound.class));
		when(audio.newMusic(any())).thenAnswer(i -> mock(Music.class));
		Gdx.audio = audio;
		Gdx.app.setApplicationLogger(new ApplicationLogger() {
			public void log(String tag, String message) { log.add(tag + ": " + message); }
			public void log(String tag, String message, Throwable exception) { log(tag, message); }
			public void error(String tag, String message) { log(tag, message); }
			public void error(String tag, String message, Throwable exception) { log(tag, message); }
			public void debug(String tag, String message) { log(tag, message); }
			public void debug(String tag, String message, Throwable exception) { log(tag, message); }
		});
	}

	@After
	public void tearDownGdx() {
		Gdx.app.exit();
	}

	private static GL20 mockGl() {
		GL20 gl = mock(GL20.class, withSettings().stubOnly());
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenTexture()).thenReturn(1);
		when(gl.glGenBuffer()).thenReturn(1);
		doAnswer(i -> status(i.getArgument(1), i.getArgument(2), GL20.GL_COMPILE_STATUS))
				.when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
		doAnswer(i -> status(i.getArgument(1), i.getArgument(2), GL20.GL_LINK_STATUS))
				.when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
		when(gl.glGetShaderInfoLog(anyInt())).thenReturn("");
		when(gl.glGetProgramInfoLog(anyInt())).thenReturn("");
		when(gl.glGetString(anyInt())).thenReturn("");
		return gl;
	}

	private static Object status(int pname, IntBuffer buffer, int wanted) {
		buffer.put(0, pname == wanted ? 1 : 0);
		return null;
	}

	/** Creates the game as the launcher does and waits for the main menu and its intro. */
	protected ScreenMainMenu startGame() {
		game = new PlatformServicesStandIn();
		game.create();
		ScreenMainMenu menu = waitForScreen(ScreenMainMenu.class);
		frames(150);
		return menu;
	}

	/** Renders until the game shows a created screen of this class. */
	protected <T extends Screen> T waitForScreen(Class<T> type) {
		for (int i = 0; i < 5000; i++) {
			if (type.isInstance(game.getScreen()) && game.loadingScreen_ == null) {
				return type.cast(game.getScreen());
			}
			game.render();
			pause();
		}
		throw new AssertionError("no " + type.getSimpleName() + ", screen is " + game.getScreen());
	}

	/** Gives the asset manager's loading thread a moment. */
	private static void pause() {
		try {
			Thread.sleep(2);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	protected void frames(int count) {
		for (int i = 0; i < count; i++) {
			game.render();
		}
	}

	protected void seconds(float seconds) {
		frames(Math.round(seconds / FRAME) + 1);
	}

	protected InputProcessor input() {
		return processor;
	}

	protected void touchDown(float x, float y) {
		if (processor != null) processor.touchDown(Math.round(x), Math.round(540 - y), 0, 0);
		frames(1);
	}

	protected void dragTo(float x, float y) {
		if (processor != null) processor.touchDragged(Math.round(x), Math.round(540 - y), 0);
		frames(1);
	}

	protected void touchUp(float x, float y) {
		if (processor != null) processor.touchUp(Math.round(x), Math.round(540 - y), 0, 0);
		frames(1);
	}

	/** A quick tap, then half a second for what it starts. */
	protected void tap(float x, float y) {
		touchDown(x, y);
		touchUp(x, y);
		seconds(0.5f);
	}

	/** Drags from one point to another in small steps. */
	protected void drag(float x0, float y0, float x1, float y1) {
		touchDown(x0, y0);
		for (int i = 1; i <= 10; i++) {
			dragTo(x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
		}
		touchUp(x1, y1);
	}

	/** Taps a point of the scene area (scene coordinates). */
	protected void tapScene(float x, float y) {
		tap(x + 21, y + 122);
	}

	/** Taps inventory slot 0 to 4. */
	protected void tapSlot(int slot) {
		tap(909, 494 - 87 * slot);
	}

	protected void left() {
		tapScene(25, 30);
	}

	protected void right() {
		tapScene(795, 30);
	}

	protected void back() {
		tapScene(325, 30);
	}

	/** Starts the game with this level reached and plays it from the main menu's Play. */
	protected <T extends Screen> T playLevel(int level, Class<T> type) {
		if (level > 1) {
			Gdx.app.getPreferences("escape_revenge_preferences").putInteger("maxLevel", level).flush();
		}
		startGame();
		tap(475, 100);
		T screen = waitForScreen(type);
		seconds(0.5f);
		return screen;
	}

	protected Stage stage(Object screen) {
		return (Stage) field(screen, "stage");
	}

	/** Reads a field by name, looking up the class chain (for the screens' private parts). */
	protected static Object field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// keep looking in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name + " in " + owner.getClass());
	}

	protected boolean logged(String text) {
		for (String line : log) {
			if (line.contains(text)) return true;
		}
		return false;
	}
}
