/*
 * Runs one level screen: it queues sounds, frame textures and the level atlas, then builds a
 * layout in which the scene box sits inside a frame with options and the inventory drawn above. It
 * forwards scene navigation to SceneBox and animates items flying between scenes and the five
 * inventory slots. It also adds up the time played in render. loadResources must run before
 * create, because create reads the loaded assets. Level content is added through addScene followed
 * by setCurrentScene, with CreatingLevel naming the build steps.
 */
package com.melrovan.escapetheprisonroomtwo.screens.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.melrovan.escapetheprisonroomtwo.EscapeThePrisonGame;
import com.melrovan.escapetheprisonroomtwo.Manager;
import com.melrovan.escapetheprisonroomtwo.Position;
import com.melrovan.escapetheprisonroomtwo.actors.RegionActor;
import com.melrovan.escapetheprisonroomtwo.screens.GameScreen;

public class ScreenLevel extends GameScreen {

	private SceneBox sceneBox;
	private LevelOptions levelOptions;
	private Inventory inventory;
	
	private Group grpFrame;
	
	/**
	 * The scene area is 820x400 starting at (21,122), so it spans x 21–841 and y 122–522.
	 * frame_right starts at x 840 and frame_top at y 521, so each overlaps the area by one pixel.
	 */
	public static final Position SCN_POS = new Position(20 + 1, 121 + 1);
	public static final float SCN_WIDTH = 820, SCN_HEIGHT = 400;
	public static final float ITEM_SIZE = 66;
	
	/**
	 * One entry per inventory slot, indexed by slot. The slots form a column at x 876 that steps
	 * down by 87 from y 461 to 113.
	 */
	public static final Position[] ITEM_POS = { new Position(876, 461), new Position(876, 374),
								      new Position(876, 287), new Position(876, 200),
								      new Position(876, 113)}; 
	
	private Sound sndItem;
	/**
	 * Public so SceneBox can play the transition and exit sounds.
	 */
	public Sound pickSound, exitSound, zoomInSound, zoomOutSound, ruedaSound;
	
	/**
	 * Reset in create and increased each frame by render.
	 */
	private float timePlayed;
	
	private int numLevel;
	
	public class NumLevel{
		public static final int LEVEL1 = 1;
		public static final int LEVEL2 = 2;
		public static final int LEVEL3 = 3;
		public static final int LEVEL4 = 4;
		public static final int LEVEL5 = 5;
	}
	
	public ScreenLevel(EscapeThePrisonGame game, float scrWidth, float scrHeight, int numLevel) 
	{
		super(game, scrWidth, scrHeight);		
		this.numLevel = numLevel;
	}

	/**
	 * Only queues the assets; create fetches them with getAsset after loading completes.
	 */
	public void loadResources(){		
		loadAsset("sfx/mecanic.mp3", Sound.class);
		loadAsset("sfx/teclado.mp3", Sound.class);
		loadAsset("sfx/yunque.mp3", Sound.class);
		loadAsset("sfx/zoomin.mp3", Sound.class);
		loadAsset("sfx/zoomout.mp3", Sound.class);
		loadAsset("sfx/rueda.mp3", Sound.class);
		
		
		loadAsset("gfx/levels/frame_left.jpg", Texture.class);
		loadAsset("gfx/levels/frame_bot.jpg", Texture.class);
		loadAsset("gfx/levels/frame_top.jpg", Texture.class);
		loadAsset("gfx/levels/frame_right.jpg", Texture.class);
		
		loadAsset("gfx/levels/levelElements.atlas", TextureAtlas.class);		
	}
	
	public void create() {
		
		addAtlasRegions(getAsset("gfx/levels/levelElements.atlas", TextureAtlas.class));
	
		grpFrame = new Group();
		grpFrame.addActor(new RegionActor(getAsset("gfx/levels/frame_left.jpg", Texture.class), 0,0));
		grpFrame.addActor(new RegionActor(getAsset("gfx/levels/frame_bot.jpg", Texture.class), 0,0));
		grpFrame.addActor(new RegionActor(getAsset("gfx/levels/frame_top.jpg", Texture.class), 0,521));
		grpFrame.addActor(new RegionActor(getAsset("gfx/levels/frame_right.jpg", Texture.class), 840,0));
		
		sceneBox = new SceneBox(this);
		inventory = new Inventory(this);
		
		sceneBox.setPosition(SCN_POS.x, SCN_POS.y);
		
		levelOptions = new LevelOptions(this);
		
		// Order of addition is draw order: the frame is drawn over the scene box, which covers
		// scenes where they slide past the edges, and the inventory is drawn on top of everything.
		addActor(sceneBox);
		addActor(levelOptions);
		addActor(grpFrame); //despues
		addActor(inventory); //la ultima
				
		sndItem = getSound("mecanic.mp3");
		pickSound = getSound("teclado.mp3");
		exitSound = getSound("yunque.mp3");
		zoomInSound = getSound("zoomin.mp3");
		zoomOutSound = getSound("zoomout.mp3");
		ruedaSound = getSound("rueda.mp3");
		
		timePlayed = 0;
	}
	
	/**
	 * Builds the path from the level-specific folder given by Manager.Path for numLevel, followed
	 * by name.
	 */
	public Texture getLvlTexture(String name){
		return getAsset(
				Manager.Path.getGfxLevelPath(numLevel)+name, Texture.class);
	}
	
	public int getNumLevel(){
		return numLevel;
	}
	
	
	//AGREGADO DE ESCENAS--------------------------------------------------------------------------
	public void addScene(Scene scn){
		scn.setVisible(false);
		sceneBox.addScene(scn);
	}
	//CAMBIOS DE ESCENA----------------------------------------------------------------------------
	public void changeToLeftScene() { sceneBox.changeLeft(); }

	public void changeToRightScene() { sceneBox.changeRight(); }

	public void changeToBackScene() { sceneBox.changeBack(); }
	
	public void changeToUpScene(Scene scn) { sceneBox.changeToUp(scn); }
	
	public void changeToDownScene(Scene scn) { sceneBox.changeToDown(scn); }
		
	public void zoomScene(Scene scene, float tiempo){ sceneBox.zoom(scene, tiempo); }
	
	public void zoomScene(float tiempo){ sceneBox.zoom(tiempo); }
	
	public void setCurrentScene(Scene scene){ sceneBox.setCurrentScene(scene); }
	
	public Scene getCurrentScene(){ return sceneBox.getCurrentScene(); }	
	
	//CONTROL DE LOS ITEMS-------------------------------------------------------------------------
	//INVENTARIO-----------------------------------------------------------------------------------
	public void addItem(Item item){ inventory.addItem(item); }
	
	public boolean isInventoryFull(){ return inventory.isFull(); }
	
	public void showInventoryWhenFull(){ inventory.showWhenFull(); }
	
	
	//CAPTURA DE LOS ITEMS-------------------------------------------------------------------------
	public void capturarItem(final Scene.Catchable catchable){
		
		final int freeIndex = inventory.getFirstFreeIndex();
		
		if(freeIndex != -1){
		
			inventory.setFreeSlot(freeIndex, false);
			//ANIMACION ITEM
			final RegionActor itemMovil = new RegionActor(catchable.item_.getRegion());
			itemMovil.setPosition(
					catchable.getX() + (catchable.getWidth()-ITEM_SIZE)/2 + SCN_POS.x,
					catchable.getY() + (catchable.getHeight()-ITEM_SIZE)/2 + SCN_POS.y);				
			itemMovil.setSize(ITEM_SIZE, ITEM_SIZE);
			itemMovil.setColor(1,1,1,0);
			itemMovil.addAction(Actions.moveBy(0, 100, 1));
			itemMovil.addAction(new AlphaAction(){
				@Override
				protected void begin() {
					super.begin();
					setAlpha(1);
					setDuration(1);					
				}
				@Override
				protected void end() {
					itemMovil.addAction(new MoveToAction() {
						@Override
						protected void begin() {
							super.begin();
							setDuration(0.4f);
							setPosition(
									ITEM_POS[freeIndex].x,
									ITEM_POS[freeIndex].y);
						
						}
						@Override
						protected void end() {
							itemMovil.remove();
							inventory.putItemIn(catchable.item_,freeIndex);
						}
						
					});					
				}				
			});
			// The catchable leaves the scene immediately, not after the animation.
			catchable.remove();
			addActor(itemMovil);
			playSound(sndItem);
		}else{
			 inventory.showWhenFull();
		}
	}
	
	/**
	 * Constructing an instance starts the animation: a copy of the item flies from its slot to
	 * scene point (x,y) plus SCN_POS over tiempo (0.4 s by default). The slot is cleared
	 * immediately, and onArrival runs once the copy lands, so callers override it in an anonymous
	 * subclass.
	 */
	public class UseItemIn{
		public UseItemIn(Item item, float destiniX, float destiniY){	
			this(item, destiniX, destiniY, 0.4f);
		}
		public UseItemIn(final Item item, final float x, final float y, final float tiempo){
			//ANIMACION ITEM
			final RegionActor itemMovil = new RegionActor(item.getRegion());						
			itemMovil.setPosition(
					ScreenLevel.ITEM_POS[item.getIndex()].x ,
					ScreenLevel.ITEM_POS[item.getIndex()].y);
			itemMovil.setSize(ITEM_SIZE, ITEM_SIZE);
			itemMovil.addAction(new MoveToAction() {
				@Override
				protected void begin() {
					super.begin();
					setDuration(tiempo);
					setPosition(x + SCN_POS.x, y + SCN_POS.y);			
				}
				@Override
				protected void end() {
					itemMovil.remove();
					onArrival();
				}				
			});
			addActor(itemMovil);
			inventory.clearItemFrom(item, item.getIndex());
		}
		public void onArrival(){}
	}
	
	/**
	 * Hands control back to the game and adds this level's accumulated time to the game's total.
	 */
	public void toMain(){	
		game_.toMain(this);
		game_.addTimePlayed(timePlayed);
		Gdx.app.log("TIEMPO TOTAL: ", timePlayed+"");
	}
	
	public interface CreatingLevel
	{
		public void addScenes();
		
		public void linkScenes();
		
		public void addItems();
	}	

	/**
	 * Releases the six sounds fetched in create before the parent cleanup.
	 */
	@Override
	public void dispose() {
		sndItem.dispose();
		pickSound.dispose();
		exitSound.dispose();
		zoomInSound.dispose();
		zoomOutSound.dispose();
		ruedaSound.dispose();
		super.dispose();
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		timePlayed += delta;
	}

	public float getTimePlayed() {
		return timePlayed;
	}
}
