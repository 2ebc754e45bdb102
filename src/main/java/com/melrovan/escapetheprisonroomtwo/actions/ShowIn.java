package com.melrovan.escapetheprisonroomtwo.actions;

import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;

//acción para que un actor aparezca en un tiempo elegido
public class ShowIn extends AlphaAction {
	
	public ShowIn(float duration) {
		setAlpha(1f);
		setDuration(duration);
	}
	
	@Override protected void begin() {
		// Reset before super.begin reads the start alpha, so the fade always starts at 0; this
		// also clears any tint.
		actor.setColor(1f, 1f, 1f, 0f);
		super.begin();
		actor.setVisible(true);
	}
	
	@Override
	protected void end() {
		onFinish();
	}
	public void onFinish() {}
}
