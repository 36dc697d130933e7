/*
 * Plays the video whose URI string arrives in the launching intent under the "rev" extra, shows an
 * AdMob smart banner in the layout's ad container, and closes itself when playback completes.
 * onCreate sets the layout first, then sets up the ad SDKs and banner, then calls getURI before
 * bindView, because bindView builds the URI from videoPath.
 */
package com.tortevik.reverse.video.Activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;

import com.tortevik.reverse.video.R;
import com.tortevik.reverse.video.exit.AddOptimization;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class ReverseActivity extends AppCompatActivity  {
    String videoPath;
    UniversalVideoView videoView;
    UniversalMediaController mediaController;
    private void bindView() {
        videoView = findViewById(R.id.videoView);
        mediaController = findViewById(R.id.media_controller);
        // The controller has to be attached before start so the playback controls are tied to this
        // video from the first frame.
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(videoPath));

        videoView.start();

        // Finishing on completion pops this activity off the back stack, returning the user to
        // whichever screen launched it.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
    }

    private void getURI() {
        videoPath = getIntent().getStringExtra("rev");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reverse);
        
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);

        final RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AddOptimization.AM_BANNER_ON_HOME);
        // The banner is created in code and added to the container so that its size and unit ID
        // can be set before it loads.
        adViewContainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().addTestDevice(AddOptimization.TestDeviceID).build());

        // Must precede bindView; otherwise videoPath is still null when Uri.parse runs.
        getURI();


        bindView();
    }
}
