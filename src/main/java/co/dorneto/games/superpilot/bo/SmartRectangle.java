/*
 * Movable state for one hit rectangle: the libGDX rectangle, whether it counts as a bomb, a
 * movement type, and the speed, stop height and current direction that SmartWeapon reads and
 * updates as it scrolls the rectangle. The class moves nothing itself. The four-argument
 * constructor sets stopAt; the three-argument one keeps the defaults of 15 for stopAt and 0.5 for
 * speed.
 */
package co.dorneto.games.superpilot.bo;

import com.badlogic.gdx.math.Rectangle;

public class SmartRectangle {
	public static final int TYPE_LEFT = 0;
	public static final int TYPE_RIGHT = 1;
	public static final int TYPE_UP = 2;
	public static final int TYPE_DOWN = 3;
	public static final int TYPE_UPRIGHT = 4;
	public static final int TYPE_UPLEFT = 5;
	public static final int TYPE_DOWNRIGHT = 6;
	public static final int TYPE_DOWNLEFT = 7;
	public static final int TYPE_PINGPONG = 8;
	public static final int TYPE_PING = 9;
	public static final int TYPE_PONG = 10;
	/**
	 * For the ping-pong type, SmartWeapon stores TYPE_LEFT (0, moving up) or TYPE_RIGHT (1, moving
	 * down) here.
	 */
	private int direction = 0;
	private float speed = 0.5f;
	/**
	 * The height where a rising or falling rectangle stops moving vertically.
	 */
	private float stopAt = 15f;
	private Rectangle rectangle;
	private boolean isBomb;
	private int type;

	public SmartRectangle(Rectangle rectangle, boolean isBomb, float stopAt,
			int type) {
		super();
		this.stopAt = stopAt;
		this.rectangle = rectangle;
		this.isBomb = isBomb;
		this.type = type;
	}

	public SmartRectangle(Rectangle rectangle, boolean isBomb, int type) {
		super();
		this.rectangle = rectangle;
		this.isBomb = isBomb;
		this.type = type;
	}

	public float getStopAt() {
		return stopAt;
	}

	public void setStopAt(float stopAt) {
		this.stopAt = stopAt;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public Rectangle getRectangle() {
		return rectangle;
	}

	public boolean isBomb() {
		return isBomb;
	}

	public int getType() {
		return type;
	}

}
