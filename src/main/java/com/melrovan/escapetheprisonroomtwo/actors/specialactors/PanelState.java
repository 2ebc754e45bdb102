package com.melrovan.escapetheprisonroomtwo.actors.specialactors;

import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.Random;

/**
 * Contendor para conjunto de estados
 */
public abstract class PanelState extends Group {
	private ArrayList<RegionState> arrRegionState;
	private RegionState molde;
	private int numRegiones;
	private String password;
	
	/**
	 * The list exists before toCreateMolde runs, so that hook may already call addState.
	 */
	public PanelState() {
		arrRegionState = new ArrayList<>();
		toCreateMolde();
	}
	
	public abstract void toCreateMolde();
	
	/**
	 * Establece el molde para los estados
	 * @param state
	 */
	public void setMolde(RegionState state) {
		molde = state;
		numRegiones = molde.getRegiones().size();
	}
	
	/**
	 * Agregamos un estado con un indice contenida en un numero
	 * al azar, dentro del rango del molde
	 * @param x
	 * @param y
	 */
	public void addState(float x, float y) {
		// setMolde must have run with at least one region; the index is picked uniformly over the
		// molde's regions.
		addState(x, y, new Random().nextInt(numRegiones));
	}
	/**
	 * Agregamos un estado con un indice contenida en una posición,
	 * añadida en al contenedor de estados del panel
	 * @param indice
	 * @param x
	 * @param y
	 */
	public void addState(float x, float y, int indice) {
		// Each state gets its own copy of the molde's region list, so states cycle independently;
		// any click is forwarded to onTouch.
		RegionState state = new RegionState(molde) {
			@Override
			public void clickeado() {
				onTouch();
			}
		};
		// indice must lie within the molde's region count.
		state.setValue(indice);
		arrRegionState.add(state);
		state.setPosition(x, y);
		
		addActor(state);
	}
	
	/**
	 * establecemos una contraseña para verificar
	 * @param pass
	 */
	public void setPassword(String pass) {
		password = pass;
	}

	/**
	 * Si los indices seleccionados por los estados son iguales 
	 * al de los indices contenidos por el password, isCorrecto será true, 
	 * de lo contrario, será false
	 * @return
	 */
	public boolean isCorrecto() {
		// States are matched to password characters in the order they were added, e.g. "201" for
		// three states; one decimal digit per state is needed, and extra characters are ignored.
		for(int i=0; i<arrRegionState.size(); i++) {
			int ind = arrRegionState.get(i).getIndiceActual();
			int pass = Integer.parseInt(password.charAt(i)+"");
			if(ind!=pass) {
				return false;
			}
		}
		return true;
	}
	/**
	 * método abstracto donde se realiza algo cuando alguna de las RegionState
	 * del conjunto es clickeado
	 */
	public abstract void onTouch();
	
}
