/*
 * Integer codes for reward, key and door kinds: no reward, a coin, and a key and a door in each of
 * red, green, blue and yellow.
 */
package co.dorneto.games.superpilot.bo;

public class Reward {
	public static int REWARD_NONE = 0;
	public static int REWARD_COIN = 1;
	public static int KEY_RED = 2;
	public static int KEY_GREEN = 3;
	public static int KEY_BLUE = 4;
	public static int KEY_YELLOW = 5;
	public static int DOOR_RED = 6;
	public static int DOOR_GREEN = 7;
	public static int DOOR_BLUE = 8;
	public static int DOOR_YELLOW = 9;
}
