/*
 * Three orientation modes with codes 0 to 2.
 */
package com.solsatra.ingamebrowser;

enum Orientation {
	GAME(0),
	LANDSCAPE(1),
	PORTRAIT(2);
	
	private final int code;
	Orientation(int i) { code=i; }
	
	public static Orientation fromInt(int x) {
		switch(x) {
			case 0:
			return GAME;
			case 1:
			return LANDSCAPE;
			case 2:
			return PORTRAIT;
		}
		// Any unknown code, such as 5, falls back to GAME.
		return GAME;
	}
}
