package co.dorneto.games.superpilot.android.free;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
