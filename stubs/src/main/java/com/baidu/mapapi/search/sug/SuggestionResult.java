package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** Stand-in for the Baidu search SDK's suggestion result (the SDK is not served). */
public class SuggestionResult extends SearchResult {
	List<SuggestionInfo> suggestions;

	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}

	public static class SuggestionInfo {
		public String key;
	}
}
