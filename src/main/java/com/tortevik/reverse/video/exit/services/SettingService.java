/*
 * Started service that POSTs to the backend's getsetting api. It copies the four JSON arrays in
 * the answer into Common's lists, in the order allApps, withBanners, withoutBanners,
 * commonAllApps. Common.post stops the service once the answer or an error arrives.
 */
package com.tortevik.reverse.video.exit.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Common.post(this, "getsetting", response -> {
            try {
                // A missing key throws here, so the lists after it stay untouched while those
                // before keep what was added.
                fill(Common.allAppsArrayList, response.getJSONArray("allApps"));
                fill(Common.withBannersArrayList, response.getJSONArray("withBanners"));
                fill(Common.withoutBannersArrayList, response.getJSONArray("withoutBanners"));
                fill(Common.commonAllAppsArrayList, response.getJSONArray("commonAllApps"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        // START_NOT_STICKY: if the process is killed, the system does not restart the service to
        // redo the request.
        return START_NOT_STICKY;
    }

    /**
     * Appends the elements in order. An empty array adds nothing, and an element that is not an
     * object throws midway, leaving the earlier ones added.
     */
    private static void fill(ArrayList<JSONObject> list, JSONArray apps) throws JSONException {
        for (int i = 0; i < apps.length(); i++) {
            list.add(apps.getJSONObject(i));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }
}
