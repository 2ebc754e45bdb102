/*
 * Extends the libGDX AssetManager without adding behavior and groups the asset folder prefixes
 * under Path. Each prefix ends in a slash, so a file name can be appended directly. SOUNDS and
 * MUSICS share the same folder.
 */
package com.melrovan.escapetheprisonroomtwo;

import com.badlogic.gdx.assets.AssetManager;

public class Manager extends AssetManager {

	public static class Path {

		public static final String BITMAPFONTS = "fnt/";

		//sounds
		public static final String SOUNDS = "sfx/";

		//musics
		public static final String MUSICS = "sfx/";

		//effects
		public static final String EFFECTS = "effects/";

		//gfx
		public static final String GFX_LOADER = "gfx/loader/";
		public static final String GFX_MAINMENU = "gfx/mainmenu/";
		public static final String GFX_SELECTOR = "gfx/selector/";
		public static final String GFX_LEVELS = "gfx/levels/";

		public static final String GFX_LVL_1 = "gfx/levels/level1/";
		public static final String GFX_LVL_2 = "gfx/levels/level2/";
		public static final String GFX_LVL_3 = "gfx/levels/level3/";
		public static final String GFX_LVL_4 = "gfx/levels/level4/";
		public static final String GFX_LVL_5 = "gfx/levels/level5/";
		public static final String GFX_LVL_6 = "gfx/levels/level6/";

		/**
		 * Gives the same form as the GFX_LVL constants, so 3 yields "gfx/levels/level3/"; there is
		 * no range check, so any int produces a path.
		 */
		public static String getGfxLevelPath (int numLevel) {
			return "gfx/levels/level" + numLevel + "/";
		}

	}

	public Manager() {
		super();
	}

}
