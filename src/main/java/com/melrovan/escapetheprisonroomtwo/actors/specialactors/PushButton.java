/*
 * Turns a region actor into a press button that swaps its drawn region on touch: touchDown shows
 * the down region and calls onPush, and touchUp restores the up region and calls onRelease. The
 * many constructor overloads reduce to two. Each passes the up region to RegionActor and then
 * calls setUp; one takes an explicit width and height and the other does not. Subclasses react to
 * presses by overriding onPush and onRelease.
 */
package com.melrovan.escapetheprisonroomtwo.actors.specialactors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melrovan.escapetheprisonroomtwo.actors.RegionActor;

public class PushButton extends RegionActor {
	private TextureRegion regButtonUp, regButtonDown;
	
	public PushButton(Texture buttonUp,
					  float x, float y) {
		// With no down region given, regButtonDown stays null, and touchDown passes that null to
		// setRegion.
		this(new TextureRegion(buttonUp), null, x, y);
	}
	public PushButton(TextureRegion buttonUp, 
					  float x, float y) {
		this(buttonUp, null, x, y);
	}
	
	public PushButton(Texture buttonUp, Texture buttonDown,
					  float x, float y) {
		this(new TextureRegion(buttonUp), new TextureRegion(buttonDown), x, y);
	}
	public PushButton(TextureRegion buttonUp, TextureRegion buttonDown,
					  float x, float y) {
		super(buttonUp, x, y);
		setUp(buttonUp, buttonDown);
	}
	
	public PushButton(Texture buttonUp,
					  float x, float y,
					  float size) {
		this(new TextureRegion(buttonUp), null, x, y, size, size);
	}
	public PushButton(TextureRegion buttonUp,
					  float x, float y,
					  float size) {
		this(buttonUp, null, x, y, size, size);
	}
	
	public PushButton(Texture buttonUp,
			  		  float x, float y,
			  		  float width, float height) {
		this(new TextureRegion(buttonUp), null, x, y, width, height);
	}
	public PushButton(TextureRegion buttonUp,
			  		  float x, float y,
			  		  float width, float height) {
		this(buttonUp, null, x, y, width, height);
	}
	
	public PushButton(Texture buttonUp, Texture buttonDown,
			  		  float x, float y,
			  		  float size) {
		this(new TextureRegion(buttonUp), new TextureRegion(buttonDown), x, y, size, size);
	}
	public PushButton(TextureRegion buttonUp, TextureRegion buttonDown,
			  		  float x, float y,
			  		  float size) {
		this(buttonUp, buttonDown, x, y, size, size);
	}
	
	public PushButton(Texture buttonUp, Texture buttonDown,
					  float x, float y,
					  float width, float height) {
		this(new TextureRegion(buttonUp), new TextureRegion(buttonDown), x, y, width, height);
	}
	public PushButton(TextureRegion buttonUp, TextureRegion buttonDown,
					  float x, float y,
					  float width, float height) {
		super(buttonUp, x, y, width, height);
		setUp(buttonUp, buttonDown);
	}
	
	/**
	 * Stores both regions and attaches the listener. The listener reads the fields at touch time,
	 * so setRegionUp and setRegionDown take effect on the next touch without a new listener.
	 */
	private void setUp(TextureRegion buttonUp, TextureRegion buttonDown) {
		regButtonUp = buttonUp;
		regButtonDown = buttonDown;
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// The region is swapped before onPush, so the pressed look is already applied when
				// the hook runs.
				setRegion(regButtonDown);
				onPush();
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				setRegion(regButtonUp);
				onRelease();
				// ClickListener's touchDown returns true, so this listener also receives touchUp
				// when the pointer lifts outside the actor, and the up region is restored either
				// way.
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}
	
	public void setRegionUp(Texture buttonUp) {
		setRegionUp(new TextureRegion(buttonUp));
	}
	/**
	 * Only stores the region; what is drawn changes at the next release, not now.
	 */
	public void setRegionUp(TextureRegion buttonUp) {
		regButtonUp = buttonUp;
	}
	
	public void setRegionDown(Texture buttonDown) {
		setRegionDown(new TextureRegion(buttonDown));
	}
	public void setRegionDown(TextureRegion buttonDown) {
		regButtonDown = buttonDown;
	}
	
	public TextureRegion getRegionUp() {
		return regButtonUp;
	}
	public TextureRegion getRegionDown() {
		return regButtonDown;
	}
	
	public void onPush() {}
	public void onRelease() {}
	
}
