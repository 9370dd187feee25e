/*
 * A weapon made of several SmartRectangles that scroll left together. setActive picks a random
 * color and shifts the group to a height. transferRectanglesX is then called per step to move each
 * rectangle by its own type. Once the last rectangle in the array has scrolled past minus the
 * weapon width, resetRectangles puts every rectangle back at the start coordinates recorded by the
 * constructor and marks the weapon inactive. The sequence repeats from setActive.
 */
package co.dorneto.games.superpilot.bo;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class SmartWeapon {
	public static final int LOC_ANY = 0;
	public static final int LOC_STICKY = 1;
	public static final int LOC_STICKY_FLOOR = 2;
	public static final int LOC_STICKY_ROOF = 3;
	public static final int COLOR_RED = 0;
	public static final int COLOR_GREEN = 1;
	public static final int COLOR_BLUE = 2;
	public static final int COLOR_YELLOW = 3;
	public static final int COLOR_BOX = 4;
	public static final int COLOR_BOXY = 5;
	private float weaponsX;
	private int color;
	private boolean active = false;
	/**
	 * MathUtils.random(int) includes both ends, so color is one of the six codes 0 to 5.
	 */
	private int maxColor = COLOR_BOXY;
	private Array<SmartRectangle> smartRectangles;
	private float weaponHeight;
	private float weaponWidth;
	private int type;
	/**
	 * Start coordinates, one per rectangle and in the same order. resetRectangles reads them by
	 * index.
	 */
	private Array<Vector2> positions;

	public SmartWeapon(Array<SmartRectangle> smartRectangles, float weaponWidth, float weaponHeight,
			int type) {
		super();
		this.smartRectangles = smartRectangles;
		this.weaponHeight = weaponHeight;
		this.weaponWidth = weaponWidth;
		this.type = type;
		// New Vector2s hold copies of x and y, so the later moves leave the recorded starts
		// unchanged.
		positions = new Array<Vector2>();
		for (SmartRectangle smartRectangle : smartRectangles) {
			positions.add(new Vector2(smartRectangle.getRectangle().x,smartRectangle.getRectangle().y));
		}
	}

	public Array<SmartRectangle> getSmartRectangles() {
		return smartRectangles;
	}

	public int getColor() {
		return color;
	}

	private float getRandomMin() {
		return 0f;
	}

	/**
	 * Highest allowed offset, which keeps the top edge at 17. For example, a height of 4 gives 13.
	 */
	private float getRandomMax() {
		return 17f - weaponHeight;
	}

	/**
	 * The height is added to the current y, not assigned. It therefore works as an offset from
	 * where the rectangles stand, which after resetRectangles is their recorded start.
	 */
	public void setActive() {
		active = true;
		color = MathUtils.random(maxColor);
		switch (type) {
		case LOC_STICKY_FLOOR:
			transferRectanglesY(getRandomMin());
			break;
		case LOC_STICKY_ROOF:
			transferRectanglesY(getRandomMax());
			break;
		case LOC_STICKY:
			if (MathUtils.randomBoolean()) {
				transferRectanglesY(getRandomMax());
			} else {
				transferRectanglesY(getRandomMin());
			}
			break;
		default:
			transferRectanglesY(MathUtils.random(getRandomMin(),
					getRandomMax()));
			break;
		}
	}

	public boolean isActive() {
		return active;
	}

	public int getType() {
		return type;
	}

	public float getWeaponWidth() {
		return weaponWidth;
	}

	public Array<Vector2> getPositions() {
		return positions;
	}



	// Returns 1 when the weapon has left the screen and was reset, otherwise 0.
	public int transferRectanglesX(float x) {
		// Each rectangle moves left by x. Ping-pong rectangles also move vertically by x, turning
		// downward once y passes 17 and upward once y drops below 0. Ping rectangles rise and pong
		// rectangles fall by speed times x until they pass stopAt. Any other type is left in
		// place. For example, with speed 0.5 and x 2, a ping rectangle at y 4 and stopAt 5 goes to
		// 5 and then stops.
		int result = 0;
		for (SmartRectangle smartRectangle : smartRectangles) {
			switch (smartRectangle.getType()) {
			case SmartRectangle.TYPE_LEFT:
				smartRectangle.getRectangle().x -= x;
				break;
			case SmartRectangle.TYPE_PINGPONG:
				smartRectangle.getRectangle().x -= x;
				switch (smartRectangle.getDirection()) {
				case SmartRectangle.TYPE_LEFT:
					if (smartRectangle.getRectangle().y > 17f) {
						smartRectangle.setDirection(SmartRectangle.TYPE_RIGHT);
						smartRectangle.getRectangle().y -= x;
					} else {
						smartRectangle.getRectangle().y += x;
					}
					break;
				case SmartRectangle.TYPE_RIGHT:
					if (smartRectangle.getRectangle().y < 0f) {
						smartRectangle.setDirection(SmartRectangle.TYPE_LEFT);
						smartRectangle.getRectangle().y += x;
					} else {
						smartRectangle.getRectangle().y -= x;
					}
					break;
				}
				break;
			case SmartRectangle.TYPE_PING:
				smartRectangle.getRectangle().x -= x;
				if (smartRectangle.getRectangle().y < smartRectangle
						.getStopAt()) {
					smartRectangle.getRectangle().y += smartRectangle.getSpeed()
							* x;
				}
				break;
			case SmartRectangle.TYPE_PONG:
				smartRectangle.getRectangle().x -= x;
				if (smartRectangle.getRectangle().y > smartRectangle
						.getStopAt()) {
					smartRectangle.getRectangle().y -= smartRectangle.getSpeed()
							* x;
				}
				break;
			default:
				break;
			}
			// Overwritten on every pass, so after the loop this holds the x of the last rectangle
			// only. That rectangle alone decides the off-screen test below.
			weaponsX = smartRectangle.getRectangle().x;
		}
		// For example, with a weapon width of 3, an x of -3.2 triggers the reset and returns 1,
		// while -2.9 returns 0.
		if (weaponsX < -weaponWidth) {
			resetRectangles();
			result = 1;
		}
		return result;
	}

	private void transferRectanglesY(float y) {
		for (SmartRectangle smartRectangle : smartRectangles) {
			smartRectangle.getRectangle().y += y;
		}
	}

	public void resetRectangles() {
		// arraypos steps through smartRectangles in step with positions. Both arrays need the same
		// length and order, as the constructor builds them.
		int arraypos = 0;
		for (Vector2 v : positions) {
			if (smartRectangles.get(arraypos).getType()==SmartRectangle.TYPE_PINGPONG) {
				// The new random height is written into the stored start vector, so it also serves
				// as the start for later resets.
				v.y = MathUtils.random(0f, 17f);
				// This gives 0 or 1, which is TYPE_LEFT (moving up) or TYPE_RIGHT (moving down).
				smartRectangles.get(arraypos).setDirection(MathUtils.random(1));
			}
			else if (smartRectangles.get(arraypos).getType()==SmartRectangle.TYPE_PING) {
				smartRectangles.get(arraypos).setSpeed(MathUtils.random(0.4f, 0.8f));
				smartRectangles.get(arraypos).setStopAt(MathUtils.random(5f, 15f));
			}
			else if (smartRectangles.get(arraypos).getType()==SmartRectangle.TYPE_PONG) {
				smartRectangles.get(arraypos).setSpeed(MathUtils.random(0.4f, 0.8f));
				smartRectangles.get(arraypos).setStopAt(MathUtils.random(3f, 10f));
			}
			// setPosition copies both coordinates from v.
			smartRectangles.get(arraypos++).getRectangle().setPosition(v);
		}
		active = false;
	}
}
