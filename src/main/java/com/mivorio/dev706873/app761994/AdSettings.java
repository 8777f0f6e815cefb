/*
 * A singleton whose one instance is created when InstanceHolder.instance is first read.
 */
package com.mivorio.dev706873.app761994;

public final class AdSettings {
    private AdSettings() {

    }

    static final class InstanceHolder {
        public static final AdSettings instance = new AdSettings();
    }

}
