// Stand-in for the ad SDK's native ad listener, not the vendor's code.
package com.valledor.app.mg.natives.listener;

import com.valledor.app.mg.natives.MgNativeAdInfo;
import com.valledor.app.mg.natives.adapters.MgCustomEventPlatformEnum;
import com.valledor.app.mg.natives.adapters.MgNativeCustomEventPlatformAdapter;

import java.util.List;

public interface MgNativeListener {
	void onRequestNativeAdSuccess(List<MgNativeAdInfo> adInfos);

	void onRequestNativeAdFail(int errorCode);

	Class<? extends MgNativeCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(MgCustomEventPlatformEnum platformEnum);
}
