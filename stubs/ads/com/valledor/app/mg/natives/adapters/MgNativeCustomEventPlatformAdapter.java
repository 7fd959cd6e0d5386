// Stand-in for the ad SDK's custom platform adapter, not the vendor's code.
package com.valledor.app.mg.natives.adapters;

/** The base of custom ad platform adapters; the app supplies none. */
public abstract class MgNativeCustomEventPlatformAdapter {
}
