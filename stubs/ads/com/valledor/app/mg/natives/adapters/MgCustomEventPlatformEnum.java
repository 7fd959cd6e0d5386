// Stand-in for the ad SDK's list of ad platforms, not the vendor's code.
package com.valledor.app.mg.natives.adapters;

/** The stand-in has no ad platforms. */
public enum MgCustomEventPlatformEnum {
}
