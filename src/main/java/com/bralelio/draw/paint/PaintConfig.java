/*
 * Holds app-wide mutable static settings: screen size, file extensions for saving and sharing,
 * quality levels from 50 to 95, and preference key names.
 */
package com.bralelio.draw.paint;

public final class PaintConfig {

	/**
	 * Zero until some other code assigns it.
	 */
	public static int screenWidth;
	public static int screenHeight;

	public static String[] imageExtensions = { ".jpg", ".png" };
	public static String[] shareExtensions = { ".jpg", ".png" };
	public static int[] qualityLevels = { 50, 60, 70, 80, 90, 95 };

	public static String shareKey="shareKey";
	public static String saveKey="saveKey";
	public static String compressKey="compressKey";
}
