/*
 * An AssetManager that queues the skin at ui/ui.json and returns it. LoadUI must be called and
 * loading must finish before getUI, or AssetManager.get throws.
 */
package co.dorneto.games.superpilot.da;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class MyUIManager extends AssetManager {
	public void LoadUI() {
		load("ui/ui.json", Skin.class); 
	}
	
	 public Skin getUI() {
		 return get("ui/ui.json", Skin.class);
		 }
}
