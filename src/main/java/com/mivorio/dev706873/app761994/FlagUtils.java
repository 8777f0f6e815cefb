/*
 * Tests whether bit three, value 8, is set in flags.
 */
package com.mivorio.dev706873.app761994;

public final class FlagUtils {

	public static boolean isBitThreeSet(final int flags) {
		return (flags & (1 << 3)) != 0;
	}

}
