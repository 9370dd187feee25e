package co.dorneto.games.superpilot.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no OpenGL: this shadow lets libGDX's AndroidGraphics pass its GLES 2.0 check, reports
 * no GL extensions (the surface that would list them never comes), and its destroy, which waits for
 * the GL thread, does nothing.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	/**
	 * Every name answers false, as no GL context exists to list extensions; callers take their
	 * no-extension path.
	 */
	@Implementation
	public boolean supportsExtension(String extension) {
		return false;
	}

	@Implementation
	protected void destroy() {
	}
}
