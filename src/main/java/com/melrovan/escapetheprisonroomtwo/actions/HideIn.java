/*
 * Fades an actor to transparent over the given duration, then hides it and runs the onFinish hook.
 */
package com.melrovan.escapetheprisonroomtwo.actions;

import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;

public class HideIn extends AlphaAction {
	
	public HideIn(float duration) {
		setAlpha(0f);
		setDuration(duration);
	}
	@Override
	protected void end() {
		actor.setVisible(false);
		onFinish();
	}
	public void onFinish() {}
}
