// Stand-in for com.dordevio.android.statistic.StatisticManager (the maker's analytics): only the members this app calls.
package com.dordevio.android.statistic;

import android.util.Log;

/** Sends nothing: each event is only written to the log. */
public class StatisticManager {
    private static final String TAG = "StatisticManager";
    private static final StatisticManager INSTANCE = new StatisticManager();

    public static StatisticManager getInstance() {
        return INSTANCE;
    }

    public void enterSignup(String page) {
        Log.d(TAG, "enterSignup " + page);
    }

    public void signUpSuccess() {
        Log.d(TAG, "signUpSuccess");
    }
}
