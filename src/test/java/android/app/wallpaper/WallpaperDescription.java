package android.app.wallpaper;

/**
 * Robolectric 4.18's WallpaperManager shadow names this SDK 36 class, which android-all 15 lacks:
 * without it setting a wallpaper fails with NoClassDefFoundError on SDK 35.
 */
public final class WallpaperDescription {
}
