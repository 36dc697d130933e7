/*
 * Reads and writes one string flag, isFirstTimeLoading, in the private SharedPreferences file
 * "AppPrefs".
 */
package com.tortevik.reverse.video.exit.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
    private final SharedPreferences prefs;

    public AppPrefs(Context context) {
        prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    }

    public String getIsFirstTimeLoading() {
        // An empty string means the flag was never written.
        return prefs.getString("isFirstTimeLoading", "");
    }

    public void setIsFirstTimeLoading(String isFirstTimeLoading) {
        // apply() updates the in-memory value at once and writes to disk later, so a following get
        // already sees the new value.
        prefs.edit().putString("isFirstTimeLoading", isFirstTimeLoading).apply();
    }
}
