package co.dorneto.games.superpilot.bo;

import com.badlogic.gdx.math.Rectangle;

/**
 * A fixed piece of scenery such as a floor or roof tile; the rectangle is held by reference, so
 * moving it moves the tile.
 */
public class SimpleWeapon {
	/**
	 * Only stored; the rectangle is the tile's bounds and is never copied.
	 */
	private int type;
	private Rectangle rectangle;

	public SimpleWeapon(int type, Rectangle rectangle) {
		super();
		this.type = type;
		this.rectangle = rectangle;
	}

	/**
	 * The same instance comes back, so a caller's changes reach the tile too.
	 */
	public Rectangle getRectangle() {
		return rectangle;
	}
}
