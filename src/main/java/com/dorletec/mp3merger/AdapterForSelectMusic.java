/*
 * Shows the join list's entries, held in the caller's own list object, as item_select_music rows,
 * each with a cancel image that removes its track. getItem, removeItem and addItem change the list
 * without notifying, so a caller that moves a row has to notify itself. The cancel handler and
 * updateList notify here. Emptying the list through cancel switches AudioJoinActivity's static
 * empty-state views back.
 */
package com.dorletec.mp3merger;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletec.mp3merger.musicalbum.MusicData;

import java.util.ArrayList;

/**
 * Rows of the tracks to join, in join order: title, duration, the drag handle R.id.reorder and a
 * remove control.
 */
public class AdapterForSelectMusic extends RecyclerView.Adapter<AdapterForSelectMusic.MyViewHolder> {
    private Activity ctx;
    /**
     * Shared with whoever built the adapter; updateList swaps in another list object.
     */
    private ArrayList<MusicData> musicList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView song_name, duration;
        ImageView cancel_image;

        public MyViewHolder(View view) {
            super(view);
            song_name = view.findViewById(R.id.song_name);
            duration = view.findViewById(R.id.duration);
            cancel_image = view.findViewById(R.id.cancel_image);
        }
    }

    public AdapterForSelectMusic(Activity ctx, ArrayList<MusicData> musicList) {
        this.ctx = ctx;
        this.musicList = musicList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_music, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.song_name.setText(musicList.get(position).Title);
        holder.duration.setText(Utils.formatDuration(ctx, musicList.get(position).Duration / 1000));
        holder.cancel_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time because the bound position goes stale after earlier rows are
                // removed or moved. NO_POSITION means the row is already leaving or detached, so
                // the click is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The list shrinks before the notify so that getItemCount already reports the new
                // size when the view reacts.
                removeItem(position);
                notifyItemRemoved(position);
                // With no track left, the empty view shows again.
                if (musicList.size() == 0) {
                    AudioJoinActivity.no_data_relative.setVisibility(View.VISIBLE);
                    AudioJoinActivity.added_text.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    public MusicData getItem(int position) {
        return musicList.get(position);
    }

    public void removeItem(int position) {
        musicList.remove(position);
    }

    public void addItem(int position, MusicData musicData) {
        musicList.add(position, musicData);
    }

    public void updateList(ArrayList<MusicData> list) {
        // Keeps the passed reference, not a copy, so later changes by the caller show after the
        // next notify.
        musicList = list;
        notifyDataSetChanged();
    }
}
