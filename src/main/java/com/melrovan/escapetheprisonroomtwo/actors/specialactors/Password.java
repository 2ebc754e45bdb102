/*
 * Builds a code lock from clickable labels. Each Code cycles through a character set on touch. The
 * password is the current characters of the labels joined in the order they were added. Touching a
 * label advances it, then runs its changed hook and then the group's onChangeCode hook, so both
 * see the new value. Subclasses add labels in toCreatePassword. The constructor calls it after
 * style and font scale are stored, because Code reads both.
 */
package com.melrovan.escapetheprisonroomtwo.actors.specialactors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;

//Conjunto de labels con números y carácteres 
// alfabéticos, teniendo un conjunto de valores permitidos
public abstract class Password extends Group {
	private ArrayList<Code> arrCodes;
	private Label.LabelStyle style;
	private float fontScale;
	
	public Password(Label.LabelStyle style) {
		this(style, 1);
	}
	public Password(Label.LabelStyle style, float fontScale) {
		arrCodes = new ArrayList<>();
		this.style = style;
		this.fontScale = fontScale;
		toCreatePassword();
	}
	
	public abstract void toCreatePassword();
	
	public class Code extends Label {
		public static final String DIGIT = "0123456789";
		public static final String ALPHA = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		int index = 0;
		String codeChain;
		
		public Code(float x, float y) {
			this(x, y, DIGIT);
		}
		
		public Code(float x, float y, String codeChain) {
			// Starts by showing the first character of the chain, which matches index 0.
			super(codeChain.charAt(0)+"", Password.this.style);
			this.codeChain = codeChain;
			setPosition(x, y);
			setFontScale(Password.this.fontScale);
			addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					nextValue();
					changed();
					onChangeCode();
					return super.touchDown(event, x, y, pointer, button);
				}
			});
		}
		public void nextValue() {
			// Wraps to the first character after the last, e.g. with DIGIT, index 9 goes back to
			// 0.
			index = 1+index < codeChain.length() ? index+1 : 0;
			setText(codeChain.charAt(index)+"");
		}
		public String getVal() {
			return codeChain.charAt(index)+"";
		}
		public void changed() {}
	}
	public void addCodeToPass(Code code) {
		arrCodes.add(code);
		addActor(code);
	}
	public String getPassword() {
		String currentPass = "";
		for(int i=0; i<arrCodes.size(); i++) {
			currentPass += arrCodes.get(i).getVal();
		}
		return currentPass;
	}
	public boolean isPassword(String password) {
		return password.equals(getPassword());
	}
	
	public abstract void onChangeCode();
}
