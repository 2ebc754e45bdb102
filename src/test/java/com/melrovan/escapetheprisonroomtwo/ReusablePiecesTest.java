/*
 * Drives pieces that no screen builds yet, on a 960 by 540 stage of their own, through taps and
 * stage steps as a player would. A rotating-block puzzle, a panel of region cycles checked against
 * a password, and a frame animation are each checked by the state they end in. Each test's
 * anonymous subclass bumps the shared turns counter from its callback, and since JUnit makes a new
 * instance for each test, the count starts at zero.
 */
package com.melrovan.escapetheprisonroomtwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.melrovan.escapetheprisonroomtwo.actors.AnimatedActor;
import com.melrovan.escapetheprisonroomtwo.actors.specialactors.PanelState;
import com.melrovan.escapetheprisonroomtwo.actors.specialactors.Puzzle;
import com.melrovan.escapetheprisonroomtwo.actors.specialactors.RegionState;
import com.melrovan.escapetheprisonroomtwo.animation.Animation;
import com.melrovan.escapetheprisonroomtwo.animation.Frame;

import org.junit.Before;
import org.junit.Test;

/** The pieces no level uses yet, driven as a caller would, on a stage of their own. */
public class ReusablePiecesTest extends GameTestBase {
	private Stage stage;
	private Texture texture;
	private int turns;

	@Before
	public void setUpStage() {
		stage = new Stage(new StretchViewport(960, 540), new SpriteBatch());
		texture = new Texture(new Pixmap(40, 40, Pixmap.Format.RGBA8888));
	}

	private void tapStage(float x, float y) {
		// Stage touches count y from the top, so the y is flipped: a tap at y 120 is sent as 420.
		stage.touchDown(Math.round(x), Math.round(540 - y), 0, 0);
		stage.touchUp(Math.round(x), Math.round(540 - y), 0, 0);
	}

	private void act(float seconds) {
		// Whole FRAME steps are taken until the time is reached, so the stage may run slightly
		// past the time asked for.
		for (float t = 0; t < seconds; t += FRAME) stage.act(FRAME);
	}

	@Test
	public void puzzleBlocksTurnAQuarterPerTapUntilTheDirectionsMatch() {
		Puzzle puzzle = new Puzzle(1, 2, 100, 100) {
			@Override
			public void onRotateBlock() {
				turns++;
			}
		};
		puzzle.addBlock(puzzle.new Block(texture, 0, 0, 0f));
		puzzle.addBlock(puzzle.new Block(texture, 0, 1, 270f));
		puzzle.setPassword("NE");
		stage.addActor(puzzle);
		assertFalse(puzzle.isPuzzleComplete());

		tapStage(120, 120);
		act(0.1f);
		// This tap lands while the first turn is running, so it adds no callback and turns ends at
		// 2, not 3.
		tapStage(120, 120); // ignored while the block is still turning
		act(0.7f);
		tapStage(160, 120);
		act(0.7f);

		assertEquals(2, turns);
		// A single quarter turn takes the first block from 0 to 90 degrees, and rounding absorbs
		// float drift from the animation.
		assertEquals(90, Math.round(puzzle.getBlocks()[0][0].getRotation()));
		assertTrue(puzzle.isPuzzleComplete());
	}

	@Test
	public void panelStatesCycleTheirRegionsAndCheckThePassword() {
		final TextureRegion[] regions = {new TextureRegion(texture, 0, 0, 10, 10),
				new TextureRegion(texture, 10, 0, 10, 10), new TextureRegion(texture, 20, 0, 10, 10)};
		PanelState panel = new PanelState() {
			@Override
			public void toCreateMolde() {
				RegionState molde = new RegionState(regions[0], 0, 0);
				molde.addRegion(regions[1]);
				molde.addRegion(regions[2]);
				setMolde(molde);
				// The first state starts on region 0 and the second on region 2, and each tap
				// moves a state to its molde's next region.
				addState(100, 100, 0);
				addState(200, 100, 2);
			}

			@Override
			public void onTouch() {
				turns++;
			}
		};
		panel.setPassword("20");
		stage.addActor(panel);
		assertFalse(panel.isCorrecto());

		// Two taps take the first state from 0 to 1 to 2, and one tap wraps the second from 2 to
		// 0, giving "20", the password.
		tapStage(105, 105);
		tapStage(105, 105);
		tapStage(205, 105);

		assertEquals(3, turns);
		assertTrue(panel.isCorrecto());
		RegionState second = (RegionState) panel.getChildren().get(1);
		// After wrapping, the second state shows the molde's first region again.
		assertSame(regions[0], second.getRegion());
	}

	@Test
	public void animatedActorFramesFollowTheirDurationsAndLoop() {
		TextureRegion a = new TextureRegion(texture, 0, 0, 10, 10);
		TextureRegion b = new TextureRegion(texture, 10, 0, 10, 10);
		AnimatedActor actor = new AnimatedActor(0, 0, 10);
		actor.addAnimation(new Animation("blink", new Frame(a, 0.2f), new Frame(b, 0.3f)));
		actor.setAnimation("blink");
		Batch batch = mock(Batch.class);

		// Each check follows a draw, and the frame is chosen from the total time: 0.1 falls in a's
		// 0.2 seconds, 0.3 in b's, and 0.6 is past the 0.5-second cycle, so it wraps to 0.1 and
		// shows a again.
		actor.act(0.1f);
		actor.draw(batch, 1);
		assertEquals(0, actor.getRegion().getRegionX());
		actor.act(0.2f);
		actor.draw(batch, 1);
		assertEquals(10, actor.getRegion().getRegionX());
		actor.act(0.3f);
		actor.draw(batch, 1);
		assertEquals(0, actor.getRegion().getRegionX());
	}
}
