package co.dorneto.games.superpilot.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * One image of a ParallaxBackground: parallaxRatio scales how far it moves with the background,
 * padding is the gap between its repeats.
 */
public class ParallaxLayer {
	TextureRegion region;
	/**
	 * A ratio of 0 keeps the layer still, 1 moves it with the background, 0.5 at half the rate.
	 */
	Vector2 parallaxRatio;
	Vector2 padding;

	public ParallaxLayer(TextureRegion region, Vector2 parallaxRatio, Vector2 padding) {
		super();
		this.region = region;
		this.parallaxRatio = parallaxRatio;
		this.padding = padding;
	}
}
