/*
 * Holds four static lists of app entries that SettingService fills, and the single POST helper
 * that both services use to reach the backend. Every call through post ends with the calling
 * service stopping itself, whether an answer or an error comes back.
 */
package com.tortevik.reverse.video.exit.services;

import android.app.Service;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Common {
    /**
     * The lists start null here; SettingService only appends to them and never creates or clears
     * them.
     */
    public static ArrayList<JSONObject> allAppsArrayList;
    public static ArrayList<JSONObject> withBannersArrayList;
    public static ArrayList<JSONObject> withoutBannersArrayList;
    public static ArrayList<JSONObject> commonAllAppsArrayList;

    // Sends this app's {aId} to the backend's api; the service stops itself when answered or on an error.
    static void post(Service service, String api, Response.Listener<JSONObject> listener) {
        JSONObject body = new JSONObject();
        try {
            // If put fails, the request still goes out, with an empty body.
            body.put("aId", service.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new request queue is made per call. The listener runs only on success and before
        // stopSelf, while the error path just stops the service.
        Volley.newRequestQueue(service).add(new JsonObjectRequest(Request.Method.POST, "http://backend.example/appAdmin/index.php/api/" + api, body, response -> {
            listener.onResponse(response);
            service.stopSelf();
        }, error -> service.stopSelf()));
    }
}
