/*
 * Draws a texture region that changes over time: each act step advances the AnimationManager by
 * the frame delta, and each draw takes the manager's current frame as the region before
 * RegionActor draws it. Animations are added to the manager and one is chosen by name through
 * addAnimation and setAnimation.
 */
package com.melrovan.escapetheprisonroomtwo.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.melrovan.escapetheprisonroomtwo.animation.Animation;
import com.melrovan.escapetheprisonroomtwo.animation.AnimationManager;

//actor que contiene animación de texturas
public class AnimatedActor extends RegionActor {
	AnimationManager animationMng;
	
	public AnimatedActor(float x, float y, float size) {
		this(x, y, size, size);
	}
	public AnimatedActor(float x, float y, float width, float height) {
		super(x, y, width, height);
		animationMng = new AnimationManager();
	}
	public void addAnimation(Animation animation) {
		animationMng.addAnimation(animation);
	}
	public void setAnimation(String name) {
		animationMng.setAnimation(name);
	}
	@Override
	public void act(float delta) {
		animationMng.updateFrame(delta);
		super.act(delta);
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		region = animationMng.getRegionFrame();
		super.draw(batch, parentAlpha);
	}
}
