/*
 * Lists every file in the app's external Movies folder in a vertical RecyclerView, each with its
 * name and a mm:ss duration read through MediaMetadataRetriever. The videos list is filled once in
 * onCreate before the adapter is made. The click callback reads the same list by position and
 * opens ReverseActivity with that file's path under the extra "rev".
 */
package com.tortevik.reverse.video.Activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tortevik.reverse.video.Adapter.CreationAdapter;
import com.tortevik.reverse.video.Adapter.ListVideo;
import com.tortevik.reverse.video.R;

import java.io.File;
import java.util.ArrayList;

public class CreationActivity extends AppCompatActivity {
    /**
     * Row-click callback handed to CreationAdapter; the position it receives is used as an index
     * into videos.
     */
    public interface listener {
        void OnClick(int position);
    }

    final ArrayList<ListVideo> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // An empty folder adds nothing, so the list shows no rows.
        for (File file : getExternalFilesDir(Environment.DIRECTORY_MOVIES).listFiles()) {
            retriever.setDataSource(file.getPath());
            long ms = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // Minutes are not wrapped at 60: 3723000 ms gives 3723000 / 60000 = 62 minutes and
            // 3723 % 60 = 3 seconds, so "62:03"; 65400 ms gives "01:05", since the division
            // truncates.
            videos.add(new ListVideo(file.getPath(), file.getName(), String.format("%02d:%02d", ms / 60000, ms / 1000 % 60)));
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The lambda is the listener, so a click's position must match the order in which rows
        // were added to videos.
        recyclerView.setAdapter(new CreationAdapter(videos, this, position ->
                startActivity(new Intent(this, ReverseActivity.class).putExtra("rev", videos.get(position).getPath()))));
    }
}
