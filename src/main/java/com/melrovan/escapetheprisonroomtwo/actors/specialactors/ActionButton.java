/*
 * Every constructor ends in setUp, which attaches one ClickListener. Its touchDown and touchUp
 * call the two empty hooks and then pass the event on. Subclasses override onTouchDown and
 * onTouchUp to act on touches.
 */
package com.melrovan.escapetheprisonroomtwo.actors.specialactors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melrovan.escapetheprisonroomtwo.actors.RegionActor;

/**
 * RegionActor that calls onTouchDown when touched and onTouchUp when that touch is lifted. Without
 * a region it is an invisible hotspot.
 */
public class ActionButton extends RegionActor {

	public ActionButton(float x, float y, float size) {
		this(x, y, size, size);
	}
	public ActionButton(float x, float y, float size, boolean show) {
		this(x, y, size, size, show);
	}
	public ActionButton(float x, float y, float width, float height) {
		this(x, y, width, height, true);
	}
	public ActionButton(float x, float y, float width, float height, boolean show) {
		// With a null region the button draws nothing, but it still gets touches inside its
		// bounds.
		super((TextureRegion) null, x, y, width, height, show);
		setUp();
	}
	public ActionButton(Texture texture, float x, float y) {
		this(texture, x, y, true);
	}
	public ActionButton(Texture texture, float x, float y, boolean show) {
		// A button built from a texture takes the texture's pixel size.
		super(texture, x, y, show);
		setUp();
	}
	public ActionButton(TextureRegion region, float x, float y) {
		super(region, x, y);
		setUp();
	}

	private void setUp() {
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				onTouchDown();
				// Returning ClickListener's answer lets the stage send the matching touchUp back
				// to this listener; without it, onTouchUp would not run.
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// This hook runs on the lift of any touch that began here, even if the finger has
				// moved off the button.
				onTouchUp();
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}

	public void onTouchDown() {}
	public void onTouchUp() {}
}
