/*
 * Singleton holding a static initialize entry point that takes the application and a mediation
 * provider name.
 */
package com.talnenix.meldetro;

import android.app.Application;

public final class MobileAdsInitializer {

    public static final MobileAdsInitializer INSTANCE = new MobileAdsInitializer();

    private MobileAdsInitializer() {
    }

    public static final void initialize(Application application, String mediationProviderName) {
    }
}
