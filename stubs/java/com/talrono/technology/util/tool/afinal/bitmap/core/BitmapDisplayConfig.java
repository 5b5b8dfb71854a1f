// Stands in for the maker's in-house library class
// com.talrono.technology.util.tool.afinal.bitmap.core.BitmapDisplayConfig, written from its callers in this app.
package com.talrono.technology.util.tool.afinal.bitmap.core;

/**
 * How a loaded picture is to be shown. The app's displayers only receive it, so it carries
 * nothing.
 */
public class BitmapDisplayConfig {
}
