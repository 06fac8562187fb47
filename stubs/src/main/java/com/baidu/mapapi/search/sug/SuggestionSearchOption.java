package com.baidu.mapapi.search.sug;

/** Stand-in for the Baidu search SDK's suggestion request (the SDK is not served). */
public class SuggestionSearchOption {
	String keyword;

	public SuggestionSearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public SuggestionSearchOption city(String city) {
		return this;
	}
}
