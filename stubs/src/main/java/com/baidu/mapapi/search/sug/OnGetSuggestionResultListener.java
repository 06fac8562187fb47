package com.baidu.mapapi.search.sug;

/** Stand-in for the Baidu search SDK's suggestion listener (the SDK is not served). */
public interface OnGetSuggestionResultListener {
	void onGetSuggestionResult(SuggestionResult result);
}
