/*
 * Lazy holder: the instance is built when Holder is first accessed.
 */
package com.mivorio.dev706873.app761994;

/**
 * Singleton holder class.
 */
public final class Singleton {

	private Singleton() { }

	static final class Holder {
		public static final Singleton instance = new Singleton();
	}
}
