package co.dorneto.games.superpilot.utils;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

/**
 * Scrolling background with its own camera and batch over a width by height view. Each render
 * moves it by speed times delta and draws every layer repeated across the whole view, shifted by
 * the layer's ratio; setting speed.x to 0 stops it.
 */
public class ParallaxBackground {
	private ParallaxLayer[] layers;
	private float width;
	private float height;
	private SpriteBatch batch;
	private Vector2 position = new Vector2();
	public Vector2 speed;

	public ParallaxBackground(ParallaxLayer[] layers, float width, float height, Vector2 speed) {
		super();
		this.layers = layers;
		this.width = width;
		this.height = height;
		// Held by reference and public, so a caller may change the speed between frames.
		this.speed = speed;
		OrthographicCamera camera = new OrthographicCamera();
		camera.setToOrtho(false, width, height);
		// The projection is set once, from the constructor's width and height only.
		batch = new SpriteBatch();
		batch.setProjectionMatrix(camera.combined);
	}

	public void render(float delta) {
		// position grows without bound; only its remainder by a layer's step is drawn, so large
		// values only cost float precision.
		position.add(speed.x * delta, speed.y * delta);
		batch.begin();
		for (ParallaxLayer layer : layers) {
			// A step is one image plus its gap: a 256-wide region with padding 4 repeats every 260
			// units.
			float stepX = layer.region.getRegionWidth() + layer.padding.x;
			float stepY = layer.region.getRegionHeight() + layer.padding.y;
			// Start one repeat at or left of (below) the view's edge, so the repeats cover it all.
			float startX = -(((position.x * layer.parallaxRatio.x) % stepX + stepX) % stepX);
			// The double modulo keeps the offset in [0, step) for negative positions too: x -30,
			// ratio 1, step 260 gives start -230; x 30 gives -30.
			float startY = -(((position.y * layer.parallaxRatio.y) % stepY + stepY) % stepY);
			for (float x = startX; x < width; x += stepX) {
				for (float y = startY; y < height; y += stepY) {
					batch.draw(layer.region, x, y);
				}
			}
		}
		batch.end();
	}
}
