/*
 * Shows the splash screen, resets the shared app lists in Common, starts SettingService, and then
 * opens MainActivity after a two-second delay. The first-run work runs only when the device is
 * online and the AppPrefs first-run string is empty, a single space or "true". That work starts
 * UserRequestService1, POSTs the package name and device ID as JSON, and sets the flag to "false".
 * Offline launches skip that step and leave the flag unchanged, so the check repeats on a later
 * online launch. The Volley queue created in onCreate must exist before postSetDownload adds its
 * request.
 */
package com.tortevik.reverse.video.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.tortevik.reverse.video.R;
import com.tortevik.reverse.video.exit.AddOptimization;
import com.tortevik.reverse.video.exit.Utils.AppPrefs;
import com.tortevik.reverse.video.exit.services.Common;
import com.tortevik.reverse.video.exit.services.ConnectionDetector;
import com.tortevik.reverse.video.exit.services.SettingService;
import com.tortevik.reverse.video.exit.services.UserRequestService1;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    ConnectionDetector cd;
    public static String name = "";

    /**
     * Attached to the download request so it can be identified on the queue.
     */
    private static final String TAG_REQUEST = "MY_TAG";
    private RequestQueue mVolleyQueue;
    JsonObjectRequest downloadRequest;

    AppPrefs appPrefs;



    /**
     * The Handler is bound to the calling thread's looper, here the main thread from onCreate, so
     * the Runnable runs on the UI thread 2000 ms later. Calling finish() removes the splash from
     * the back stack so Back does not return to it.
     */
    public void callHome() {
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        };
        handler.postDelayed(r, 2000);
    }

    private void checkFirstRun() {
        // Three values count as a first run: "" and " " from an unset or blank pref, and "true".
        // Any other value, such as "false", goes straight to callHome.
        if (appPrefs.getIsFirstTimeLoading().equals("") || appPrefs.getIsFirstTimeLoading().equals(" ") || appPrefs.getIsFirstTimeLoading().equals("true")) {
            startService(new Intent(SplashActivity.this, UserRequestService1.class));
            postSetDownload();
            // The flag is set to "false" right after the request is queued, without waiting for
            // its outcome, so a failed POST is not sent again on later launches.
            appPrefs.setIsFirstTimeLoading("false");
            callHome();
        }
        else
        {
            callHome();
        }
    }


    /**
     * Written by postSetDownload before the request is built and read by getBody when Volley sends
     * it. If building the JSON throws, it keeps any earlier value, or stays null, in which case
     * the POST goes out with no body.
     */
    String requestBody;

    @SuppressLint("MissingPermission")
    private void postSetDownload() {
        try {
            JSONObject jsonobj = new JSONObject();
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            jsonobj.put("aId", getApplicationContext().getPackageName());
            assert telephonyManager != null;
            // Concatenating with "" turns a null device ID into the text "null" instead of
            // throwing.
            jsonobj.put("deviceId", "" + telephonyManager.getDeviceId());
            requestBody = jsonobj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri.Builder built = Uri.parse("https://backend.example/appAdmin/index.php/api/setdownload").buildUpon();
        // The JSON argument is null because the body is supplied by the overridden getBody below.
        downloadRequest = new JsonObjectRequest(Request.Method.POST, built.toString(), null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                // For a server error that carries a response, the body is decoded with the charset
                // named in the response headers and parsed as JSON. Decoding and parsing failures
                // are only printed.
                if (error instanceof ServerError && networkResponse != null) {
                    try {
                        String obj = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
                        new JSONObject(obj);
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    } catch (JSONException je1) {
                        je1.printStackTrace();
                    }
                }
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {

                }
            }
        }) {
            @Override
            public byte[] getBody() {
                byte[] body = null;
                try {
                    // Encoded as UTF-8 to match the charset declared in getBodyContentType.
                    body = requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (Exception e) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                }
                return body;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Each attempt gets a 30000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        downloadRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        downloadRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(downloadRequest);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Stores the application context in AddOptimization's static field, which its ad loaders
        // pass to the ad SDKs.
        new AddOptimization(this);
        appPrefs = new AppPrefs(SplashActivity.this);
        cd = new ConnectionDetector(SplashActivity.this);
        // Created before checkFirstRun, since postSetDownload adds its request to this queue.
        mVolleyQueue = Volley.newRequestQueue(this);
        try {
            // Static lists persist for the life of the process, so each launch replaces them with
            // empty ones.
            Common.allAppsArrayList = new ArrayList<>();
            Common.withBannersArrayList = new ArrayList<>();
            Common.withoutBannersArrayList = new ArrayList<>();
            Common.commonAllAppsArrayList = new ArrayList<>();
        } catch (Exception e) {
        }
        // Started on every launch, whether or not the device is online.
        startService(new Intent(this, SettingService.class));
        try {
            if (cd.isConnectingToInternet()) {
                checkFirstRun();
            } else {
                callHome();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
