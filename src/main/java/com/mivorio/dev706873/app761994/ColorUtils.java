/*
 * Static color helpers with no shared state: a CIEDE2000 difference between two L*a*b* colors,
 * HSV-based darkening, a weighted brightness test, and state-set arrays for building color state
 * lists. deltaE2000 reads indexes 0 to 2 of each array as L, a and b, so a shorter array throws.
 */
package com.mivorio.dev706873.app761994;

import android.graphics.Color;

/**
 * Utility class for handling colors.
 */
@SuppressWarnings("unused")
public final class ColorUtils {
	/** State sets used when building color state lists. */
	static final int[] STATE_DISABLED = {-android.R.attr.state_enabled};
	static final int[] STATE_FOCUSED = {android.R.attr.state_focused};
	static final int[] STATE_ACTIVATED = {android.R.attr.state_activated};
	static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
	static final int[] STATE_CHECKED = {android.R.attr.state_checked};
	static final int[] STATE_SELECTED = {android.R.attr.state_selected};
	/**
	 * A negative attribute requires that state to be absent, so this set matches only when the
	 * view is neither pressed nor focused.
	 */
	static final int[] STATE_NOT_PRESSED_OR_FOCUSED = {-android.R.attr.state_pressed, -android.R.attr.state_focused};
	/**
	 * An empty set matches any state.
	 */
	static final int[] STATE_EMPTY = new int[0];
	static final int[] STATE_PRESSED_ENABLED = {android.R.attr.state_pressed, android.R.attr.state_enabled};
	static final int[] STATE_FOCUSED_ENABLED = {android.R.attr.state_focused, android.R.attr.state_enabled};
	static final int[] STATE_CHECKED_ENABLED = {android.R.attr.state_checked, android.R.attr.state_enabled};
	static final int[] STATE_SELECTED_ENABLED = {android.R.attr.state_selected, android.R.attr.state_enabled};

	/**
	 * Returns the CIEDE2000 distance measure used to compare colors.
	 *
	 * Both colors are given as L*a*b* coordinates.
	 */
	public static double deltaE2000(double[] color1, double[] color2) {
		double L1 = color1[0];
		double a1 = color1[1];
		double b1 = color1[2];
		double L2 = color2[0];
		double a2 = color2[1];
		double b2 = color2[2];
		// Weighting factors of 1 leave the lightness, chroma and hue terms unscaled.
		double kL = 1;
		double kC = 1;
		double kH = 1;
		double deg360InRad = 2 * Math.PI;
		double deg180InRad = Math.PI;
		double pow25To7 = Math.pow(25, 7);

		double avgLP = (L1 + L2) / 2D;
		double c1 = Math.sqrt((a1 * a1) + (b1 * b1));
		double c2 = Math.sqrt((a2 * a2) + (b2 * b2));
		double avgC1C2 = (c1 + c2) / 2D;
		// gPrime
		double g = (1D - Math.sqrt(Math.pow(avgC1C2, 7) / (Math.pow(avgC1C2, 7) + pow25To7))) / 2D;
		double a1P = a1 * (1 + g);
		double a2P = a2 * (1 + g);

		double c1P = Math.sqrt((a1P * a1P) + (b1 * b1));
		double c2P = Math.sqrt((a2P * a2P) + (b2 * b2));
		// avgCPrime
		double avgC1PC2P = (c1P + c2P) / 2D;

		double h1P = Math.atan2(b1, a1P);
		// atan2 gives a value from -π to π; adding 2π to negative values puts the hue in [0, 2π).
		h1P += (h1P < 0 ? 1 : 0) * deg360InRad;
		double h2P = Math.atan2(b2, a2P);
		h2P += (h2P < 0 ? 1 : 0) * deg360InRad;
		// avghPrime
		double avgHP = ((Math.abs(h1P - h2P) > deg180InRad) ? (h1P + h2P + deg360InRad) : (h1P + h2P)) / 2D;

		double t = 1D - (0.17D * Math.cos(avgHP - (Math.PI / 6D))) + (0.24D * Math.cos(2D * avgHP))
				+ (0.32D * Math.cos((3D * avgHP) + (Math.PI / 30D))) - (0.20D * Math.cos((4D * avgHP) - (63D * Math.PI / 180D)));

		// deltahPrime
		double deltahP = (Math.abs(h1P - h2P) <= deg180InRad) ? h2P - h1P
				: h2P <= h1P ? h2P - h1P + deg360InRad : h2P - h1P - deg360InRad;

		double deltaLP = L2 - L1;
		double deltaCP = c2P - c1P;
		double deltaHP = 2D * Math.sqrt(c1P * c2P) * Math.sin(deltahP / 2D);

		double sl = 1D + ((0.015 * (avgLP - 50) * (avgLP - 50)) / Math.sqrt(20 + ((avgLP - 50) * (avgLP - 50))));
		double sc = 1D + (0.045 * avgC1PC2P);
		double sh = 1D + (0.015 * avgC1PC2P * t);

		// The rotation peaks at 30 degrees when the mean hue is 275 degrees and decays with a 25
		// degree width.
		double deltaTheta = (30D * Math.PI / 180D) * Math.exp(-(((180D / Math.PI * avgHP) - 275D) / 25D * ((180D / Math.PI * avgHP) - 275D) / 25D));
		double rc = 2 * Math.sqrt(Math.pow(avgC1PC2P, 7D) / (Math.pow(avgC1PC2P, 7D) + pow25To7));
		double rt = -Math.sin(2 * deltaTheta) * rc;

		double deltaE = Math.sqrt(
				((deltaLP / (kL * sl)) * (deltaLP / (kL * sl))) +
						((deltaCP / (kC * sc)) * (deltaCP / (kC * sc))) +
						((deltaHP / (kH * sh)) * (deltaHP / (kH * sh))) +
						(rt * (deltaCP / (kC * sc)) * (deltaHP / (kH * sh))));
		return deltaE;
	}

	/**
	 * Darkens any color by converting to HSV and scaling its value to 80%.
	 */
	public static int darken(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// Only the value changes, so hue and saturation stay the same and black stays black.
		hsv[2] *= 0.8f;
		return android.graphics.Color.HSVToColor(hsv);
	}

	/**
	 * Determines whether the provided color is "dark", comparing its weighted
	 * squared perceived brightness against 130 squared.
	 */
	public static boolean isDark(int color) {
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		// Alpha is ignored. Pure green scores 44932, so it is not dark, while pure blue scores
		// 4421, below 16900, so it is dark.
		return (int) (green * green * .691 + red * red * .241 + blue * blue * .068) < 130 * 130;
	}
}
