/*
 * Builds a rotation puzzle: a grid of blocks, each turned by a random multiple of 90 degrees
 * unless an angle is given, where each touch rotates one block a further 90 degrees over
 * duration_. isPuzzleComplete maps each block's angle to a letter and compares the grid, row by
 * row, against the password from setPassword, which has to be set before checking. Subclasses fill
 * the grid in toCreatePuzzle, which the constructor calls. They can react through onRotateBlock
 * after each turn ends.
 */
package com.melrovan.escapetheprisonroomtwo.actors.specialactors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melrovan.escapetheprisonroomtwo.actors.RegionActor;

import java.util.Random;

public class Puzzle extends Group {
		
	public static final float DURATION = 0.5f;
	/**
	 * This field is static, so every Puzzle uses the duration of the last one constructed.
	 */
	public static float duration_;
	String password;
	Block[][] arrBloques;
	int numFilas, numColumnas;
	float blockWidth, blockHeight,
		  paddingWidth, paddingHeight;
	
	public Puzzle(int filas, int columnas, int x, int y,
				  float paddingWidth, float paddingHeight) {
		this(filas, columnas, x, y, DURATION, paddingWidth, paddingHeight);
	}
	public Puzzle(int filas, int columnas, int x, int y) {
		this(filas, columnas, x, y, DURATION, 0f, 0f);
	}
	public Puzzle(int filas, int columnas, int x, int y,
				  float duration) {
		this(filas, columnas, x, y, duration, 0f, 0f);
	}
	public Puzzle(int filas, int columnas, int x, int y,
				  float duration,
				  float paddingWidth, float paddingHeight) {
		numFilas = filas;
		numColumnas = columnas;
		arrBloques = new Block[filas][columnas];
		setPosition(x, y);
		this.paddingWidth = paddingWidth;
		this.paddingHeight = paddingHeight;
		duration_ = duration;
		toCreatePuzzle();
	}
	
	public void toCreatePuzzle() {}
	
	public class Block extends RegionActor {
		boolean inTransition;
		int fila, columna;
		
		public Block(Texture texture, int fila, int columna) {
			this(new TextureRegion(texture), fila, columna, new Random().nextInt(4)*90f);
		}
		public Block(Texture texture, int fila, int columna, float angulo) {
			this(new TextureRegion(texture), fila, columna, angulo);
		}
		
		public Block(TextureRegion region, int fila, int columna)  {
			this(region, fila, columna, new Random().nextInt(4)*90f);
		}
		public Block(TextureRegion region, int fila, int columna, float angulo) {
			super(region);
			this.fila = fila;
			this.columna = columna;
			
			setRotation(angulo);
			
			inTransition = false;
			addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Ignores touches while a rotation is running, so turns stay at multiples of
					// 90 degrees.
					if(inTransition)
						return false;
					addAction(new RotateByAction() {
						@Override protected void begin() {
							super.begin();
							setAmount(90f);
							setDuration(duration_);
							inTransition = true;
						}
						@Override protected void end() {
							inTransition = false;
							onRotateBlock();
						}
					});
					
					return super.touchDown(event, x, y, pointer, button);
				}
			});
		}
		
		public int getFila() {
			return fila;
		}
		public int getColumna() {
			return columna;
		}
		
	}
	
	public void addBlock(Block bloque) {
		blockWidth = bloque.getWidth();
		blockHeight = bloque.getHeight();
		
		int fil = bloque.getFila(),
			col = bloque.getColumna();
		arrBloques[fil][col] = bloque;
		addActor(bloque);
		// Row 0 goes at the top because y grows upward: with 3 rows, a block height of 50 and no
		// padding, row 0 sits at y 100 and row 2 at y 0.
		bloque.setPosition(col*(blockWidth+paddingWidth),
						   (numFilas-fil-1)*(blockHeight+paddingHeight));
	}
	
	public boolean isPuzzleComplete() {
		for (int i = 0; i < numFilas; i++) {
			for (int j = 0; j < numColumnas; j++) {
				// Rotation keeps growing with each turn, so it is reduced modulo 360, e.g. a start
				// of 270 plus two turns gives 450, which becomes 90 and code 'N'.
				int angle = Math.round(arrBloques[i][j].getRotation());
				char code = getCode(angle % 360);
				// Reads the grid row by row: in a 3-column grid, row 1 column 2 is compared with
				// password character 5.
				int indPassword = numColumnas * i + j;
				if(password.charAt(indPassword) != code) 
					return false;
			}
		}
		return true;
	}
	private char getCode(int x) {
		char p = ' ';
		switch(x) {
			case 0:
				p='E';
				break;
			case 90:
				p='N';
				break;
			case 180:
				p='O';
				break;
			case 270:
				p='S';
				break;
			// Any other angle gives a space, which matches only a space in the password.
			default:
				break;
		}
		return p;
	}
	public void setPassword(String pass) {
		password = pass;
	}
	
	public Block[][] getBlocks() {
		return arrBloques;
	}
	
	public void onRotateBlock() {}
}
