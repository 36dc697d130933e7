/*
 * Home screen whose myCreation button first calls AddOptimization.loadADAudience() and then opens
 * CreationActivity.
 */
package com.tortevik.reverse.video.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tortevik.reverse.video.R;
import com.tortevik.reverse.video.exit.AddOptimization;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.myCreation).setOnClickListener(v -> {
            AddOptimization.loadADAudience();
            startActivity(new Intent(this, CreationActivity.class));
        });
    }
}
