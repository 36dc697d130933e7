/*
 * Binds a list of ListVideo entries to RecyclerView rows. Each row shows a thumbnail that Glide
 * loads as a bitmap from the entry's path, the entry's name and its duration text. A tap reports
 * only the row index to the CreationActivity.listener given at construction, and the caller
 * resolves that index against its own list. The list is stored by reference, so the caller's later
 * changes appear once the adapter is notified.
 */
package com.tortevik.reverse.video.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tortevik.reverse.video.Activity.CreationActivity;
import com.tortevik.reverse.video.R;

import java.util.ArrayList;

public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.MyViewHolder> {
    CreationActivity.listener listener;
    ArrayList<ListVideo> videos;
    Context context;

    public CreationAdapter(ArrayList<ListVideo> videos, Context context, CreationActivity.listener listener) {
        this.videos = videos;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Glide loads the image asynchronously into the row's ImageView, so binding does not wait
        // for it.
        Glide.with(this.context)
                .asBitmap()
                .load(videos.get(position).getPath())
                .into(holder.image);
        holder.title.setText(videos.get(position).getName());
        holder.duration.setText(videos.get(position).getDur());

        // The index passed to the listener is the position captured when this row was last bound.
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnClick(position);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself, while
        // the parent still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_creation, parent,false );
        return new MyViewHolder(view);
    }

    /**
     * Looks up the row's views once per inflated row so that rebinding does not repeat
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout clickLayout;
        ImageView image;
        TextView title, duration;
        public MyViewHolder(View itemView) {
            super(itemView);
            clickLayout = itemView.findViewById(R.id.click);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.text);
            duration = itemView.findViewById(R.id.textDUR);
        }
    }
}
