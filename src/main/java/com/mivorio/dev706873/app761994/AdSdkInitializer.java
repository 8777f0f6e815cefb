/*
 * A single static init hook; its body is empty.
 */
package com.mivorio.dev706873.app761994;

/**
 * Stand-in for the start-up of the ad SDKs besides MobileAds: none is bundled, so it does nothing.
 */
final class AdSdkInitializer {
    static void init() {
    }
}
