/*
 * Drives SmartWeapon through transferRectanglesX, which moves the weapon's blocks left by the
 * given step and returns 1 once the weapon has left the screen and been reset. Each test builds a
 * 3 by 3 weapon around one or two SmartRectangles and traces their positions: plain leftward
 * flight, the ping-pong bounce between y 0 and 17, ping and pong climbs that stop at a set height,
 * and setActive placing sticky weapons on the floor or roof.
 */
package co.dorneto.games.superpilot.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

public class SmartWeaponTest {

	/**
	 * Every weapon here is 3 by 3; the location constant decides where setActive puts it.
	 */
	private static SmartWeapon weapon(int location, SmartRectangle... rectangles) {
		return new SmartWeapon(new Array<SmartRectangle>(rectangles), 3, 3, location);
	}

	@Test
	public void movesLeftAndResetsOnceOffScreen() {
		SmartRectangle block = new SmartRectangle(new Rectangle(30, 2, 3, 3), false, SmartRectangle.TYPE_LEFT);
		SmartWeapon w = weapon(SmartWeapon.LOC_STICKY_FLOOR, block);
		w.setActive();
		assertTrue(w.isActive());
		// A step of 10 from x 30 leaves the block at 20, still on screen, so the call returns 0.
		assertEquals(0, w.transferRectanglesX(10));
		assertEquals(20, block.getRectangle().x, 0.001f);
		// Still partly on screen at x = -3 (the weapon is 3 wide), gone past it.
		assertEquals(0, w.transferRectanglesX(23));
		// Half a step more puts x at -3.5, past the weapon's width of 3, so the call returns 1,
		// puts the block back at its start of 30, 2 and makes the weapon inactive.
		assertEquals(1, w.transferRectanglesX(0.5f));
		assertEquals(30, block.getRectangle().x, 0.001f);
		assertEquals(2, block.getRectangle().y, 0.001f);
		assertFalse(w.isActive());
	}

	@Test
	public void pingPongBouncesBetweenZeroAndSeventeen() {
		SmartRectangle block = new SmartRectangle(new Rectangle(30, 16.5f, 3, 3), false, SmartRectangle.TYPE_PINGPONG);
		SmartWeapon w = weapon(SmartWeapon.LOC_ANY, block);
		// A ping-pong block moves left by the step and vertically by the same amount: from 16.5 up
		// to 17.5.
		w.transferRectanglesX(1);
		assertEquals(17.5f, block.getRectangle().y, 0.001f);
		// Above 17 it turns and falls
		w.transferRectanglesX(1);
		assertEquals(16.5f, block.getRectangle().y, 0.001f);
		assertEquals(SmartRectangle.TYPE_RIGHT, block.getDirection());
		// Pushed below 0 by hand, the next step turns it upward with direction TYPE_LEFT, so
		// TYPE_RIGHT marks falling and TYPE_LEFT rising.
		block.getRectangle().y = -0.5f;
		w.transferRectanglesX(1);
		assertEquals(0.5f, block.getRectangle().y, 0.001f);
		assertEquals(SmartRectangle.TYPE_LEFT, block.getDirection());
		// Three steps of 1 from x 30.
		assertEquals(27, block.getRectangle().x, 0.001f);
	}

	@Test
	public void pingRisesAndPongFallsToStopAt() {
		SmartRectangle ping = new SmartRectangle(new Rectangle(30, 2, 3, 3), false, 5f, SmartRectangle.TYPE_PING);
		SmartRectangle pong = new SmartRectangle(new Rectangle(33, 16, 3, 3), false, 10f, SmartRectangle.TYPE_PONG);
		SmartWeapon w = weapon(SmartWeapon.LOC_ANY, ping, pong);
		for (int i = 0; i < 40; i++) {
			w.transferRectanglesX(0.5f);
		}
		// speed 0.5 times a step of 0.5: each call moves 0.25, and at most one step past stopAt
		assertTrue(ping.getRectangle().y >= 5f && ping.getRectangle().y < 5.25f);
		assertTrue(pong.getRectangle().y <= 10f && pong.getRectangle().y > 9.75f);
		// Horizontally the full step still applies: 30 minus 40 times 0.5 is 10.
		assertEquals(10, ping.getRectangle().x, 0.001f);
	}

	@Test
	public void setActivePlacesStickyWeaponsOnFloorOrRoof() {
		SmartRectangle floor = new SmartRectangle(new Rectangle(30, 2, 3, 3), false, SmartRectangle.TYPE_LEFT);
		weapon(SmartWeapon.LOC_STICKY_FLOOR, floor).setActive();
		assertEquals(2, floor.getRectangle().y, 0.001f);
		SmartRectangle roof = new SmartRectangle(new Rectangle(30, 2, 3, 3), false, SmartRectangle.TYPE_LEFT);
		weapon(SmartWeapon.LOC_STICKY_ROOF, roof).setActive();
		// 17 minus the weapon's height of 3
		assertEquals(16, roof.getRectangle().y, 0.001f);
	}
}
