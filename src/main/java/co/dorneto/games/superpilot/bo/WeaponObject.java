/*
 * A timed weapon entry that holds a string type, a rectangle, integer fire and end points, and a
 * current and maximum delta. The class only stores these values.
 */
package co.dorneto.games.superpilot.bo;

import com.badlogic.gdx.math.Rectangle;

public class WeaponObject {
	private String type;
	private Rectangle rectangle;
	private int fireAt;
	private int endAt;
	/**
	 * This field is public and also has a getter and setter, so callers can change it either way.
	 * Because it is a boxed Float, it may hold null.
	 */
	public Float delta;
	/**
	 * The five-argument constructor leaves this null, so callers unboxing getMaxDelta must handle
	 * that case.
	 */
	private Float maxDelta;

	public WeaponObject(String type, Rectangle rectangle, int fireAt, int endAt,
			Float delta,Float maxDelta) {
		super();
		this.type = type;
		this.rectangle = rectangle;
		this.fireAt = fireAt;
		this.endAt = endAt;
		this.delta = delta;
		this.maxDelta = maxDelta;
	}

	public WeaponObject(String type, Rectangle rectangle, int fireAt, int endAt,
			Float delta) {
		super();
		this.type = type;
		this.rectangle = rectangle;
		this.fireAt = fireAt;
		this.endAt = endAt;
		this.delta = delta;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Float getMaxDelta() {
		return maxDelta;
	}

	public void setMaxDelta(Float maxDelta) {
		this.maxDelta = maxDelta;
	}

	public int getFireAt() {
		return fireAt;
	}

	public void setFireAt(int fireAt) {
		this.fireAt = fireAt;
	}

	public int getEndAt() {
		return endAt;
	}

	public void setEndAt(int endAt) {
		this.endAt = endAt;
	}

	public Float getDelta() {
		return delta;
	}

	public void setDelta(Float delta) {
		this.delta = delta;
	}


	public Rectangle getRectangle() {
		return rectangle;
	}

	public void setRectangle(Rectangle rectangle) {
		this.rectangle = rectangle;
	}
}
