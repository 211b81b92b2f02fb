// Test helper for the host: Robolectric's WallpaperManager shadow names this class, which SDK 35 lacks.
package android.app.wallpaper;

/**
 * Declares no members beyond the default constructor.
 */
public final class WallpaperDescription {
}
