/*
 * Holds every scene of a level plus three navigation buttons, and animates the moves between
 * scenes: sideways and vertical slides, a return to a parent scene, entering a child scene, a
 * temporary full-screen zoom behind a black fade, and the level exit. Each transition shares two
 * pieces of state, currentScene_ and the changingScene flag. The flag is set when a move starts
 * and cleared by the animation's completion callback, which also hides the old scene, swaps
 * currentScene_ and refreshes the buttons. setCurrentScene must run before any transition or
 * button refresh, because they all dereference currentScene_. The buttons call into ScreenLevel,
 * which calls back into this box.
 */
package com.melrovan.escapetheprisonroomtwo.screens.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melrovan.escapetheprisonroomtwo.actions.HideIn;
import com.melrovan.escapetheprisonroomtwo.actions.ShowIn;
import com.melrovan.escapetheprisonroomtwo.actors.RegionActor;

import java.util.ArrayList;

public class SceneBox extends Group {

	/**
	 * Owning screen; supplies atlas regions and sounds, and is the parent used for overlays during
	 * zoom and exit.
	 */
	protected ScreenLevel level_;
	/**
	 * Stays null until setCurrentScene is called.
	 */
	protected Scene currentScene_ = null;
	
	private ArrayList<Scene> arrScenes;
	
	/**
	 * Horizontal slides use 0.7 / 3.5 = 0.2 s and vertical slides use 0.7 / 2.8 = 0.25 s.
	 */
	public static final float TIME_SCN_TRANSITION = 0.7f;
	
	private RegionActor btnLeft, btnRight, btnBack;
		
	/**
	 * Guard against starting a second transition while one is animating; a request made during an
	 * animation is dropped rather than queued.
	 */
	private boolean changingScene;
	
	/**
	 * Static, so each new box overwrites it; used as the black overlay for the zoom and exit
	 * fades.
	 */
	public static TextureRegion reg_Black;
	
	public SceneBox(ScreenLevel level){
		super();
		level_ = level;
		arrScenes = new ArrayList<Scene>();
		
		reg_Black = level_.getAtlasRegion("black");
				
		//LOS BOTONES DE MOVIMIENTO
		btnLeft = new RegionActor(level_.getAtlasRegion("change_left"),0,0);
		btnLeft.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				level_.changeToLeftScene();		
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		// With SCN_WIDTH 820 this sits at x = 770 in box coordinates.
		btnRight = new RegionActor(level_.getAtlasRegion("change_right"),ScreenLevel.SCN_WIDTH - 50f,0);
		btnRight.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				level_.changeToRightScene();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		// 820/2 - 25 - 85 = 300.
		btnBack = new RegionActor(level_.getAtlasRegion("change_back"),ScreenLevel.SCN_WIDTH/2-25f - 85f,0);
		btnBack.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				level_.changeToBackScene();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		
		
		//AÑADIR LOS BOTONES
		addActor(btnLeft);
		addActor(btnRight);
		addActor(btnBack);		
		
		
		//BOOLEANAS DE CONTROL DE ANIMACIONES
		changingScene = false;
	}
	
	/**
	 * Sets the scene's back-reference to this box, which the scene needs before it can trigger box
	 * actions.
	 */
	public void addScene(Scene escena){
		
		arrScenes.add(escena);		
		addActor(escena);
		escena.sceneBox_ = this;
	}
	
	
	/**
	 * Does not hide the previously current scene; ScreenLevel.addScene hides scenes when they are
	 * added, so only the chosen one shows.
	 */
	public void setCurrentScene(Scene scene){
		scene.setVisible(true);
		currentScene_ = scene;
		updateMoveButtons();
	}
	
	public Scene getCurrentScene(){
		return currentScene_;
	}
	
	
	/**
	 * The left scene starts one width to the left (x = -820) and slides +820 while the current
	 * scene slides the same amount, so both move together for 0.2 s. The left button is shown only
	 * when a left scene exists.
	 */
	public void changeLeft() {
		
		if (!changingScene) {			
			changingScene = true;
			
			Scene scnLeft = currentScene_.getLeftScene();
						
			scnLeft.setVisible(true);
			scnLeft.setX(- ScreenLevel.SCN_WIDTH);
			scnLeft.addAction(new MoveByAction() {
				@Override
				protected void begin() {
					super.begin();
					// Amount and duration are set in begin() because this anonymous MoveByAction
					// is built without them.
					setAmountX(ScreenLevel.SCN_WIDTH);
					setDuration(TIME_SCN_TRANSITION/3.5f);// 0.2
				}

				@Override
				protected void end() {
					// Drops the old scene's own move action. The old scene keeps its off-screen
					// offset while hidden; each transition resets the position of the scene it
					// brings in.
					currentScene_.clearActions();
					currentScene_.onExitScene();
					currentScene_.setVisible(false);
					currentScene_ = scnLeft;
					updateMoveButtons();
					changingScene = false;
				}
			});
			currentScene_.addAction(Actions.moveBy(ScreenLevel.SCN_WIDTH, 0, TIME_SCN_TRANSITION/3.5f));
			// onEnterScene fires as the animation starts, while onExitScene for the old scene
			// fires only in end().
			scnLeft.onEnterScene();
			level_.playSound(level_.zoomInSound);
		}
	}
	
	public void changeRight() {
		
		if (!changingScene) {
			
			changingScene = true;
			
			Scene scnRight = currentScene_.getRightScene();
			
			scnRight.setVisible(true);
			scnRight.setX(ScreenLevel.SCN_WIDTH);
			scnRight.addAction(new MoveByAction() {
				@Override
				protected void begin() {
					super.begin();
					setAmountX(-ScreenLevel.SCN_WIDTH);
					setDuration(TIME_SCN_TRANSITION/3.5f);
				}

				@Override
				protected void end() {
					currentScene_.clearActions();
					currentScene_.onExitScene();
					currentScene_.setVisible(false);
					currentScene_ = scnRight;
					updateMoveButtons();
					changingScene = false;
				}
			});
			currentScene_.addAction(
					Actions.moveBy(-ScreenLevel.SCN_WIDTH, 0, 
							TIME_SCN_TRANSITION/3.5f));
			scnRight.onEnterScene();
			level_.playSound(level_.zoomInSound);
		}
	}

	/**
	 * Brings the back scene to the front and restores scale 1 and position (0,0) over 0.3 s,
	 * undoing the scale-up and offset that enterTo leaves on a parent scene. The swap happens in
	 * the ShowIn onFinish callback.
	 */
	public void changeBack() {
		
		if (!changingScene) {
			
			changingScene = true;
			
			final Scene scnBack = currentScene_.getBackScene();
			
			//Animacion
			scnBack.toFront();
			scnBack.addAction(Actions.scaleTo(1, 1, 0.3f));
			scnBack.addAction(Actions.moveTo(0, 0, 0.3f));
			scnBack.addAction(new ShowIn(0.3f){
				@Override
				public void onFinish() {
					currentScene_.clearActions();
					currentScene_.onExitScene();
					currentScene_.setVisible(false);
					currentScene_ = scnBack;
					currentScene_.setVisible(true);
					updateMoveButtons();
					changingScene = false;
				}
			});
			scnBack.onEnterScene();
			level_.playSound(level_.zoomOutSound);	
		}
	}
	
	/**
	 * Scales the current scene up by 3 (scaleBy adds, so 1 becomes 4) and shifts it by three times
	 * the access point's offset from the scene centre. For example, an access centred at x = 510
	 * gives a shift of -(510 - 410) * 3 = -300. The child scene is raised above it and shown
	 * through ShowIn.
	 */
	public void enterTo(final Scene.AccessTo acceso, float time){
		
		if(!changingScene){
			
			changingScene = true;
				        
	        final Scene scnEnter = acceso.getScnHija();
	        
	        
	        scnEnter.toFront();
	        // Reset because the child may hold an offset from an earlier transition.
	        scnEnter.setPosition(0, 0);
	        				
			//animacion: ampliar la escena actual centrando el acceso
			currentScene_.addAction(Actions.scaleBy(3f, 3f, time));
			currentScene_.addAction(Actions.moveBy(
					-((acceso.getX() + acceso.getWidth()/2) - ScreenLevel.SCN_WIDTH/2)*3f,
				    -((acceso.getY() + acceso.getHeight()/2) - ScreenLevel.SCN_HEIGHT/2)*3f,
				    time));
			
			scnEnter.addAction(new ShowIn(time){
				@Override
				public void onFinish() {
					currentScene_.clearActions();
					currentScene_.onExitScene();
					currentScene_.setVisible(false);
					currentScene_ = scnEnter;
					currentScene_.setVisible(true);
					// After toFront the buttons sit under the new scene, and updateMoveButtons raises
					// them again.
					updateMoveButtons();
					changingScene = false;
				}
			});
			
	        scnEnter.onEnterScene();
	        level_.playSound(level_.zoomInSound);
		}
	}	

	/**
	 * The target scene is passed in rather than taken from a link. It starts one height above (y =
	 * 400) and both scenes move down by 400 over 0.25 s.
	 */
	public void changeToUp(final Scene sceneUp) {
		
		if (!changingScene) {
			
			changingScene = true;
			
			sceneUp.setVisible(true);
			sceneUp.setY(ScreenLevel.SCN_HEIGHT);
				
			sceneUp.addAction(new MoveByAction() {
				@Override
				protected void begin() {
					super.begin();
					setAmountY(-ScreenLevel.SCN_HEIGHT);
					setDuration(TIME_SCN_TRANSITION/2.8f);
				}

				@Override
				protected void end() {
					currentScene_.clearActions();
					currentScene_.onExitScene();
					currentScene_.setVisible(false);
					currentScene_ = sceneUp;
					updateMoveButtons();
					changingScene = false;
				}
			});
			currentScene_.addAction(Actions.moveBy(0, -ScreenLevel.SCN_HEIGHT, TIME_SCN_TRANSITION/2.8f));
			sceneUp.onEnterScene();
			level_.playSound(level_.zoomInSound);
		}
	}
	
	
	/**
	 * Mirror of changeToUp: the target starts at y = -400 and both scenes move up by 400.
	 */
	public void changeToDown(final Scene sceneDown) {
		
		if (!changingScene) {
			
			changingScene = true;
			
			sceneDown.setVisible(true);
			sceneDown.setY(-ScreenLevel.SCN_HEIGHT);
				
			sceneDown.addAction(new MoveByAction() {
				@Override
				protected void begin() {
					super.begin();
					setAmountY(ScreenLevel.SCN_HEIGHT);
					setDuration(TIME_SCN_TRANSITION/2.8f);
				}

				@Override
				protected void end() {
					currentScene_.clearActions();
					currentScene_.onExitScene();
					currentScene_.setVisible(false);
					currentScene_ = sceneDown;
					updateMoveButtons();
					changingScene = false;
				}
			});
			currentScene_.addAction(Actions.moveBy(0, ScreenLevel.SCN_HEIGHT, TIME_SCN_TRANSITION/2.8f));
			sceneDown.onEnterScene();
			level_.playSound(level_.zoomInSound);
		}
	}
	
	/**
	 * Moves the scene temporarily onto the screen at SCN_POS with scale 1, calls onZoom, waits
	 * tiempo seconds, then puts the scene back with its original position, scale and z-index.
	 * Timeline: 0.4 s wait, 0.3 s fade to black, swap, 0.3 s fade out, onZoom, tiempo, 0.4 s fade
	 * in, restore, 0.4 s fade out. The total is 1.8 s + tiempo.
	 */
	public void zoom(final Scene scene_, float tiempo){
				
		// Captured at call time so the last step can restore them after the sequence has changed
		// them.
		final float scaleX = scene_.getScaleX();
		final float scaleY = scene_.getScaleY();
		
		final float posX = scene_.getX();
		final float posY = scene_.getY();
		
		final int zIndex = scene_.getZIndex();
		
		// Input stays off for the whole sequence and is re-enabled by the last step, pointing at
		// this actor's stage.
		Gdx.input.setInputProcessor(null);
		//FUNDIDO NEGRO
		final RegionActor sombra = new RegionActor(reg_Black, ScreenLevel.SCN_POS.x, ScreenLevel.SCN_POS.y, 
				ScreenLevel.SCN_WIDTH, ScreenLevel.SCN_HEIGHT, false);
		level_.addActor(sombra);
		
		SequenceAction secuencia = new SequenceAction();		
		secuencia.addAction(Actions.delay(0.4f));
		secuencia.addAction(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				sombra.addAction(new ShowIn(0.3f));
			}
		}));
		secuencia.addAction(Actions.delay(0.3f));
		secuencia.addAction(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				scene_.setPosition(ScreenLevel.SCN_POS.x, ScreenLevel.SCN_POS.y);
				scene_.setScale(1f, 1f);
				scene_.setVisible(true);
				
				level_.addActor(scene_);
				sombra.addAction(new HideIn(0.3f));
				
			}			
		}));
		secuencia.addAction(Actions.delay(0.3f));
		secuencia.addAction(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				scene_.onZoom();
			}
		}));
		secuencia.addAction(Actions.delay(tiempo));
		secuencia.addAction(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				sombra.addAction(new ShowIn(0.4f));
			}
		}));
		secuencia.addAction(Actions.delay(0.4f));
		secuencia.addAction(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				scene_.setVisible(false);
				scene_.setPosition(posX, posY);
				scene_.setScale(scaleX, scaleY);
				
				// addActorAt takes the scene back from its temporary parent and reinserts it at
				// the saved index, keeping the draw order among sibling scenes.
				addActorAt(zIndex, scene_);
								
				sombra.addAction(new HideIn(0.4f));			
			}
		}));	
		secuencia.addAction(Actions.delay(0.4f));
		secuencia.addAction(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				Gdx.input.setInputProcessor(getStage());
				sombra.remove();
			}
		}));		
		// The sequence runs as an action of this box, so it advances only while the box is acted
		// on by its stage.
		addAction(secuencia);
	}
	
	/**
	 * Same timeline as zoom(Scene, float), applied to the current scene. Only its position and
	 * z-index are restored (to 0,0); scale and visibility are left as they are.
	 */
	public void zoom(float tiempo){
	
		Gdx.input.setInputProcessor(null);
		
		final int zIndex = currentScene_.getZIndex();
		
		
		//FUNDIDO NEGRO
		final RegionActor sombra = new RegionActor(reg_Black, ScreenLevel.SCN_POS.x, ScreenLevel.SCN_POS.y, 
											ScreenLevel.SCN_WIDTH, ScreenLevel.SCN_HEIGHT, false);			
		level_.addActor(sombra);
		
		SequenceAction secuencia = new SequenceAction();		
		secuencia.addAction(Actions.delay(0.4f));
		secuencia.addAction(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				sombra.addAction(new ShowIn(0.3f));
			}
		}));
		secuencia.addAction(Actions.delay(0.3f));
		secuencia.addAction(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				currentScene_.setPosition(ScreenLevel.SCN_POS.x, ScreenLevel.SCN_POS.y);
				level_.addActor(currentScene_);
				
				sombra.addAction(new HideIn(0.3f));
				
			}			
		}));
		secuencia.addAction(Actions.delay(0.3f));
		secuencia.addAction(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				currentScene_.onZoom();
			}
		}));
		secuencia.addAction(Actions.delay(tiempo));
		secuencia.addAction(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				sombra.addAction(new ShowIn(0.4f));
			}
		}));
		secuencia.addAction(Actions.delay(0.4f));
		secuencia.addAction(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				currentScene_.setPosition(0, 0);
				addActorAt(zIndex, currentScene_);
								
				sombra.addAction(new HideIn(0.4f));			
			}
		}));	
		secuencia.addAction(Actions.delay(0.4f));
		secuencia.addAction(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				Gdx.input.setInputProcessor(getStage());
				sombra.remove();
			}
		}));		
		addAction(secuencia);
	}
	
	/**
	 * Shows each button only if the current scene has that neighbour. The buttons are then raised
	 * above scenes that toFront moved up in changeBack or enterTo.
	 */
	private void updateMoveButtons(){
		btnLeft.setVisible(false);
		btnRight.setVisible(false);
		btnBack.setVisible(false);
		
		if(currentScene_.getLeftScene() != null){
			btnLeft.setVisible(true);
		}
		if(currentScene_.getRightScene() != null){
			btnRight.setVisible(true);
		}	
		if(currentScene_.getBackScene() != null){
			btnBack.setVisible(true);
		}
		
		btnLeft.toFront();
		btnRight.toFront();
		btnBack.toFront();
	}

	
	public void capturarItem(Scene.Catchable catchable) {
		level_.capturarItem(catchable);
	}
	
	/**
	 * Covers the full 960x540 frame rather than only the scene area. The exit scene zooms by 3
	 * toward exitActor over 2.5 s while the overlay darkens, and the game moves to the next level
	 * when ShowIn finishes. Input is not re-enabled here.
	 */
	public void exitLevel(Scene exitScene, RegionActor exitActor){
		Gdx.input.setInputProcessor(null);
		final RegionActor sombra = new RegionActor(reg_Black, 0, 0, 960, 540, false);
		level_.addActor(sombra);

        exitScene.addAction(Actions.scaleBy(3f, 3f, 2.5f));
        exitScene.addAction(Actions.moveBy(
        		-((exitActor.getX() + exitActor.getWidth()/2) - ScreenLevel.SCN_WIDTH/2)*3f,
			    -((exitActor.getY() + exitActor.getHeight()/2) - ScreenLevel.SCN_HEIGHT/2)*3f,
			    2.5f));
        sombra.addAction(new ShowIn(2.5f){
			@Override
			public void onFinish() {
				level_.getGame().goToNextLevel();
			}
		});
        
        level_.playSound(level_.exitSound);
        Gdx.app.log("TIEMPO TOTAL: ", level_.getGame().getTimePlayed()+"");
	}
}
