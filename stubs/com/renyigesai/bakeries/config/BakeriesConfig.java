// Stand-in for Bakeries' BakeriesConfig (com.renyigesai.bakeries.config), written from this mod's calls.
package com.renyigesai.bakeries.config;

public class BakeriesConfig {
    /** Divisor of a campfire recipe's time for the toaster (2 = twice as fast). */
    public static double toasterDoubleSpeed = 2.0;
}
