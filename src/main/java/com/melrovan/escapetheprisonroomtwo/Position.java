/*
 * A mutable pair of float coordinates with public fields and no behaviour.
 */
package com.melrovan.escapetheprisonroomtwo;

public class Position {
	public float x, y;

	public Position(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
