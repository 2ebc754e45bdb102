/*
 * Collects a typed code from a group of buttons. Each CodeButton appends its own string to the
 * shared passcode when pressed, and on release it calls the subclass's onNewTouch hook, where the
 * entered code can be checked. The subclass builds its buttons in toCreatePassTouch. The
 * constructor calls that method, so it runs before the subclass's own field initializers.
 */
package com.melrovan.escapetheprisonroomtwo.actors.specialactors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;

//Contenedor para uno o varios PushButton y asi establecer 
//un conjunto de texto que se ingresa por botones
public abstract class CodeTouch extends Group {
	private ArrayList<CodeButton> arrTouchs = new ArrayList<>();
	private String passcode = "";
	
	public CodeTouch() {
		toCreatePassTouch();
	}
	
	public abstract void toCreatePassTouch();
	
	public class CodeButton extends PushButton {
		String code;
		
		public CodeButton(String code, Texture buttonUp,
						  float x, float y) {
			this(code, new TextureRegion(buttonUp), x, y);
		}
		public CodeButton(String code, TextureRegion buttonUp,
						  float x, float y) {
			super(buttonUp, x, y);
			this.code = code;
		}
		
		public CodeButton(String code, Texture buttonUp,
						Texture buttonDown,
				  		float x, float y) {
			this(code, new TextureRegion(buttonUp), new TextureRegion(buttonDown), x, y);
		}
		public CodeButton(String code, TextureRegion buttonUp,
						TextureRegion buttonDown,
						float x, float y) {
			super(buttonUp, buttonDown, x, y);
			this.code = code;
		}
		
		@Override public void onPush() {
			passcode += code;
		}
		@Override public void onRelease() {
			onNewTouch();
		}
		
		public void setCode(String code) {
			this.code = code;
		}
		public String getCode() {
			return code;
		}
		
	}
	public void addButtonToCodeTouch(CodeButton touch) {
		arrTouchs.add(touch);
		addActor(touch);
	}
	public abstract void onNewTouch();
	
	public String getCodeTouch() {
		return passcode;
	}
	public boolean isCodeTouch(String codeTouch) {
		return codeTouch.equals(passcode);
	}
	public void reset() {
		passcode = "";
	}
	/**
	 * Keeps only the last character, e.g. "1234" becomes "4"; on an empty passcode the call is
	 * substring(-1, 0).
	 */
	public void resetToLast() {
		int size = passcode.length();
		passcode = passcode.substring(size-1, size);
	}
	/**
	 * True when the entered passcode is a prefix of codeTouch, e.g. "12" against "1234"; a
	 * passcode longer than codeTouch makes substring throw.
	 */
	public boolean isFormKey(String codeTouch) {
		int size = passcode.length();
		return passcode.equals(codeTouch.substring(0, size));
	}
	
}
