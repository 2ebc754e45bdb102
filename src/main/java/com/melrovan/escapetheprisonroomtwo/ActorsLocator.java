/*
 * A debug actor that moves one chosen actor by one unit for each arrow key and logs its new
 * position. locateActor picks the target and evaluarTeclado takes key codes passed in from
 * elsewhere. It also holds a shared one-pixel green region, whose Texture is made when the class
 * loads, so loading the class needs a live graphics context.
 */
package com.melrovan.escapetheprisonroomtwo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Positioning aid: the arrow keys move the located actor one unit and its position is logged.
 */
public class ActorsLocator extends Actor {
	/**
	 * Plain green region made in code, so no screen disposes it.
	 */
	public static final TextureRegion REG_VERDE = crearRegion(Color.GREEN);

	private Actor located;

	public ActorsLocator() {
		// Touch is disabled so this helper never takes hits meant for the actors under it.
		setTouchable(Touchable.disabled);
	}

	private static TextureRegion crearRegion(Color color) {
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(color);
		pixmap.fill();
		Texture texture = new Texture(pixmap);
		// The Texture has already uploaded the pixels, so the pixmap can be freed here.
		pixmap.dispose();
		return new TextureRegion(texture);
	}

	public void locateActor(Actor actor) {
		located = actor;
	}

	public void evaluarTeclado(int keyCode) {
		// With no target, every key is ignored.
		if (located == null) return;
		switch (keyCode) {
			case Input.Keys.LEFT:
				located.moveBy(-1, 0);
				break;
			case Input.Keys.RIGHT:
				located.moveBy(1, 0);
				break;
			case Input.Keys.UP:
				located.moveBy(0, 1);
				break;
			case Input.Keys.DOWN:
				located.moveBy(0, -1);
				break;
			default:
				// Other keys return before the log line, so only moves are logged.
				return;
		}
		Gdx.app.log("ActorsLocator", located.getX() + ", " + located.getY());
	}
}
