package com.melrovan.escapetheprisonroomtwo.actors.specialactors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melrovan.escapetheprisonroomtwo.actors.RegionActor;

import java.util.ArrayList;

public class RegionState extends RegionActor {
	private int indiceActual = 0;
	private ArrayList<TextureRegion> arrRegiones;
	
	public RegionState(RegionState state) {
		// Copies the list, not the regions, so regions added to this state leave the original's
		// list alone; the current index is copied, position is not.
		super(state.getRegion());
		arrRegiones = new ArrayList<>();
		for(int i=0; i<state.getRegiones().size(); i++) {
			arrRegiones.add(state.getRegiones().get(i));
		}
		indiceActual = state.getIndiceActual();
		// clickListener is a field initializer, which runs before the constructor body, so it is
		// already set here.
		addListener(clickListener);
	}
	
	public RegionState(Texture texture, float x, float y) {
		this(new TextureRegion(texture), x, y);
	}
	public RegionState(TextureRegion region, float x, float y) {
		super(region);
		arrRegiones = new ArrayList<>();
		arrRegiones.add(region);
		setPosition(x, y);
		addListener(clickListener);
	}
	private ClickListener clickListener = new ClickListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Advances and wraps, e.g. with 3 regions index 2 goes back to 0, then calls
			// clickeado.
			indiceActual = indiceActual<arrRegiones.size()-1 ? indiceActual+1 : 0;
			setRegion(arrRegiones.get(indiceActual));
			clickeado();
			return super.touchDown(event, x, y, pointer, button);
		}
	};
	
	public void setValue(int indice) {
		indiceActual = indice;
		setRegion(arrRegiones.get(indice));
	}
	
	public void addRegion() {
		// Adds an empty slot; cycling onto it sets a null region.
		arrRegiones.add(null);
	}
	public void addRegion(Texture texture) {
		addRegion(new TextureRegion(texture));
	}
	public void addRegion(TextureRegion region) {
		arrRegiones.add(region);
	}
	
	public int getIndiceActual() {
		return indiceActual;
	}
	public ArrayList<TextureRegion> getRegiones() {
		return arrRegiones;
	}

	public void clickeado() {}
}
