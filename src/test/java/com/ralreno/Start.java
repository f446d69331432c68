package com.ralreno;

import org.junit.Test;

/** The README's start command: starts the game and prints the screen that is up. */
public class Start extends GameTest {
	@Test
	public void mainMenu() {
		start();
		System.out.println("Screen up: " + screen().getClass().getSimpleName() + " (the main menu)");
	}
}
