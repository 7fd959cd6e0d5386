// Stand-in for the AdsMogo ad SDK's feed ad listener, not the vendor's code.
package com.adsmogo.listener;

import com.adsmogo.config.AdsMogoFeedAdInfo;

import java.util.List;

public interface AdsMogoFeedListener {
	void onRequestFeedAdSuccess(String slotId, List<AdsMogoFeedAdInfo> adInfos);

	void onRequestFeedAdFail(String slotId, int errorCode);

	void onClicked(String slotId);
}
