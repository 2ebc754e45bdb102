/*
 * Opens the game in a 960 by 540 window titled Prison Room on the LWJGL3 desktop backend, with
 * PlatformServicesStandIn as the application listener.
 */
package com.melrovan.escapetheprisonroomtwo.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Prison Room");
		config.setWindowedMode(960, 540);
		new Lwjgl3Application(new PlatformServicesStandIn(), config);
	}
}
