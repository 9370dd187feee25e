/*
 * An enemy described by a libGDX polygon, a separately stored x coordinate, a type code (0 static,
 * 1 rotating) and a speed. The three-argument constructor leaves the speed at its default of 30,
 * while the four-argument one sets it.
 */
package co.dorneto.games.superpilot.bo;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;

public class Villian {
	public static int VILLIANTYPE_STATIC = 0;
	public static int VILLIANTYPE_ROTATING = 1;

	private Polygon polyVillian;
	private int geometryType;
	private Rectangle rectVillian;
	private int villianType;
	private float speed = 30f;
	/**
	 * Kept apart from the polygon, so changing it with setX does not move polyVillian.
	 */
	private float x;

	public Villian(Polygon polyVillian, float x, float speed, int villianType) {
		super();
		this.polyVillian = polyVillian;
		this.x = x;
		this.villianType = villianType;
		this.speed = speed;
	}

	public Villian(Polygon polyVillian, float x, int villianType) {
		super();
		this.polyVillian = polyVillian;
		this.x = x;
		this.villianType = villianType;
	}

	public Rectangle getRectVillian() {
		return rectVillian;
	}

	public int getGeometryType() {
		return geometryType;
	}

	public Polygon getPolyVillian() {
		return polyVillian;
	}

	public void setPolyVillian(Polygon polyVillian) {
		this.polyVillian = polyVillian;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public int getVillianType() {
		return villianType;
	}

	public float getSpeed() {
		return speed;
	}
}
