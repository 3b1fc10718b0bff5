/*
 * Program entry point; it hands control straight to Game.init().
 */
package main;

import logic.Game;

public class Start {
	
	public static void main(String[] args) {
		Game.init();
	}
	
}
