// Stand-in for android.app.wallpaper.WallpaperDescription (API 36), which android-all 15 lacks while
// Robolectric's WallpaperManager shadow names it in method signatures; without it WallpaperManager
// cannot even be loaded. Nothing in the app or on API 35 calls it, so it has no members.
package android.app.wallpaper;

public final class WallpaperDescription {
}
