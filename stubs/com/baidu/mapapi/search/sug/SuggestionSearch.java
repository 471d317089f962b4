/*
 * Stand-in for the Baidu map search SDK's place suggestions: there is no map service here, so a
 * request gives one suggestion that echoes the keyword in the city, to the listener on the main
 * thread, unless destroy came first.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        final SuggestionResult result = new SuggestionResult();
        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
        info.setKey(option.keyword);
        info.city = option.city;
        info.setAddress(option.city + option.keyword);
        result.suggestions.add(info);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
