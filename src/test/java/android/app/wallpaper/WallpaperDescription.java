package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this class of a newer Android than SDK 35's; without it
 * WallpaperManager can't load under the tests.
 */
public final class WallpaperDescription {
}
