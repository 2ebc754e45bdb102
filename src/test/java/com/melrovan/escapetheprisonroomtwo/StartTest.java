package com.melrovan.escapetheprisonroomtwo;

import static org.junit.Assert.assertTrue;

import com.melrovan.escapetheprisonroomtwo.screens.ScreenMainMenu;

import org.junit.Test;

public class StartTest extends GameTestBase {
	@Test
	public void gameStartsAtTheMainMenu() {
		ScreenMainMenu menu = startGame();
		assertTrue(menu != null);
	}
}
