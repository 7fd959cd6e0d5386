// Stand-in for the ad SDK's native ad loader, not the vendor's code.
package com.valledor.app.mg.natives;

/** The app only declares fields of this type; no native ad is ever requested. */
public class MgNative {
}
