package com.melrovan.escapetheprisonroomtwo.actors;

import com.badlogic.gdx.graphics.Texture;

/**
 * Bar that shows only the left part of its texture, cropped rather than squashed.
 */
public class BarActor extends RegionActor {
	private float fullWidth;

	public BarActor(Texture texture, float x, float y, float width, float height) {
		super(texture, x, y, width, height);
		fullWidth = width;
	}

	/**
	 * percent from 0 to 1: 0.5 draws the left half of the texture over the left half of the bar.
	 */
	public void updatePercent(float percent) {
		region.setRegionWidth(Math.round(region.getTexture().getWidth() * percent));
		setWidth(fullWidth * percent);
	}
}
