/*
 * Integer placement codes that showBannerAt and AdNetworkBase.showAt take as their position.
 */
package com.mivorio.dev706873.app761994;

/**
 * Where a banner is placed on a screen.
 */
final class AdPositions {
    static final class Position {
        static final int DEFAULT = 0;
        static final int CONTENT = 1;
    }
}
