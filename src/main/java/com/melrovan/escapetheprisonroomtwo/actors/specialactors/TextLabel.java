/*
 * A Label placed at the given coordinates when it is built, so no separate setPosition call is
 * needed.
 */
package com.melrovan.escapetheprisonroomtwo.actors.specialactors;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class TextLabel extends Label {

	public TextLabel(String text, Label.LabelStyle style, float x, float y) {
		super(text, style);
		setPosition(x, y);
	}
}
