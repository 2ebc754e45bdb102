/*
 * Every constructor ends in the six-argument one, which sets the bounds, a centred origin and the
 * visibility. The Texture constructors first wrap the texture in a region covering all of it. draw
 * stretches the region to the current bounds, scales and rotates it about the origin, and tints it
 * with the actor colour, its alpha multiplied by the parent's.
 */
package com.melrovan.escapetheprisonroomtwo.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actor that draws a TextureRegion over its bounds. Without a size it takes the region's pixel
 * size; without a region it draws nothing. Its origin is its centre.
 */
public class RegionActor extends Actor {
	protected TextureRegion region;

	public RegionActor(Texture texture) {
		this(new TextureRegion(texture));
	}
	public RegionActor(Texture texture, boolean show) {
		this(new TextureRegion(texture), show);
	}
	public RegionActor(Texture texture, float x, float y) {
		this(new TextureRegion(texture), x, y);
	}
	public RegionActor(Texture texture, float x, float y, boolean show) {
		this(new TextureRegion(texture), x, y, show);
	}
	public RegionActor(Texture texture, float x, float y, float width, float height) {
		this(new TextureRegion(texture), x, y, width, height);
	}
	public RegionActor(Texture texture, float x, float y, float width, float height, boolean show) {
		this(new TextureRegion(texture), x, y, width, height, show);
	}

	public RegionActor(TextureRegion region) {
		this(region, 0, 0);
	}
	public RegionActor(TextureRegion region, boolean show) {
		this(region, 0, 0, show);
	}
	public RegionActor(TextureRegion region, float x, float y) {
		this(region, x, y, true);
	}
	public RegionActor(TextureRegion region, float x, float y, boolean show) {
		// The region must not be null here, since its pixel size gives the bounds; an actor with
		// no region needs an explicit size, as the last two constructors give.
		this(region, x, y, region.getRegionWidth(), region.getRegionHeight(), show);
	}
	public RegionActor(TextureRegion region, float x, float y, float size, boolean show) {
		this(region, x, y, size, size, show);
	}
	public RegionActor(TextureRegion region, float x, float y, float width, float height) {
		this(region, x, y, width, height, true);
	}
	public RegionActor(TextureRegion region, float x, float y, float width, float height, boolean show) {
		this.region = region;
		setBounds(x, y, width, height);
		// The origin is set once from the starting size, and later setSize calls leave it in
		// place, so scale and rotation keep pivoting on the old centre.
		setOrigin(width / 2, height / 2);
		setVisible(show);
	}

	public RegionActor(float x, float y, float size) {
		this(x, y, size, size);
	}
	public RegionActor(float x, float y, float width, float height) {
		// The cast selects the TextureRegion overload, since a bare null would also match the
		// Texture one.
		this((TextureRegion) null, x, y, width, height, true);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// An actor with no region still has bounds and can take listeners, so it works as an
		// invisible hit area.
		if (region == null) return;
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
				getScaleX(), getScaleY(), getRotation());
	}

	/**
	 * Changes what is drawn; the actor keeps its size.
	 */
	public void setRegion(TextureRegion region) {
		this.region = region;
	}
	public void setRegion(Texture texture) {
		// Each call wraps the texture in a new region covering the whole texture.
		setRegion(new TextureRegion(texture));
	}
	public TextureRegion getRegion() {
		return region;
	}
}
