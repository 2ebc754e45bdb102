package com.melrovan.escapetheprisonroomtwo.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Runs its own copy of a particle effect at the actor's position, restarting it when it ends.
 */
public class ParticleActor extends Actor {
	private ParticleEffect effect;

	public ParticleActor(ParticleEffect effect) {
		// A copy, so several actors can share one loaded effect.
		this.effect = new ParticleEffect(effect);
		this.effect.start();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		effect.setPosition(getX(), getY());
		effect.update(delta);
		if (effect.isComplete()) {
			effect.reset(false);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		effect.draw(batch);
	}

	public ParticleEffect getEffect() {
		return effect;
	}
}
