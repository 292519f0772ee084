/*
 * Binds each entry of the caller's list to an item_my_music row and wires its two images: one
 * opens a dialog that sets the file as ringtone, notification or alarm tone, the other a popup
 * whose share and delete items act on that row's file. Delete asks first, then removes the file by
 * its Id through Utils, takes the entry out of the same list object the caller passed in and
 * animates the gap. Once the list is empty, it reveals the hosting activity's no-data view.
 */
package com.dorletec.mp3merger;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletec.mp3merger.musicalbum.MusicData;

import java.util.ArrayList;

/**
 * My Album's rows: title, duration and size of each merged file, a set-as control and a menu with
 * share and delete.
 */
public class AdapterAudioList extends RecyclerView.Adapter<AdapterAudioList.MyViewHolder> {
    private Activity ctx;
    /**
     * The caller's list object itself, not a copy, so deletions here change it too.
     */
    private ArrayList<MusicData> musicList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView file_name, duration, size;
        ImageView convert_layout, menu_layout;

        public MyViewHolder(View view) {
            super(view);
            file_name = view.findViewById(R.id.file_name);
            duration = view.findViewById(R.id.duration);
            size = view.findViewById(R.id.size);
            convert_layout = view.findViewById(R.id.convert_layout);
            menu_layout = view.findViewById(R.id.menu_layout);
        }
    }

    public AdapterAudioList(Activity ctx, ArrayList<MusicData> musicList) {
        this.ctx = ctx;
        this.musicList = musicList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_music, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Captured at bind time, so the listeners act on this entry rather than on a position,
        // which shifts when earlier rows are deleted.
        final MusicData musicData = musicList.get(position);
        holder.file_name.setText(musicData.Title);
        holder.duration.setText(Utils.formatDuration(ctx, musicData.Duration / 1000));
        holder.size.setText(Utils.formatFileSize(musicData._Data));
        holder.convert_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetAsDialog(musicData._Data);
            }
        });
        holder.menu_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(ctx, v);
                popupMenu.getMenuInflater().inflate(R.menu.song_extra_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.action_share) {
                            Utils.shareVideo(ctx, musicData._Data);
                        } else if (item.getItemId() == R.id.action_delete) {
                            showDeleteDialog(musicData);
                        }
                        // Returns true for every item, so clicks on items other than share and
                        // delete are consumed too.
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }

    private void showSetAsDialog(final String path) {
        final Dialog dialog = new Dialog(ctx, R.style.NewDialog);
        dialog.setContentView(R.layout.dialog_set_as);
        // Parallel arrays: button i sets tone type i, so a new button needs its type at the same
        // index.
        int[] ids = {R.id.set_as_ringtone, R.id.set_as_notificationtone, R.id.set_as_alarmtone};
        final int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        for (int i = 0; i < ids.length; i++) {
            // A final copy per pass, because the anonymous listener cannot capture the changing
            // loop index.
            final int type = types[i];
            dialog.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Utils.setAsRingtone(ctx, path, type);
                }
            });
        }
        dialog.show();
    }

    private void showDeleteDialog(final MusicData musicData) {
        new AlertDialog.Builder(ctx)
                .setMessage(ctx.getString(R.string.delete_alert))
                .setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The file is deleted before the list changes, and both steps use the
                        // entry captured when the row was bound.
                        Utils.deleteAudioFiles(ctx, new long[]{musicData.Id});
                        // Looked up again at click time because deletions since binding may have
                        // shifted its index; indexOf compares with MusicData.equals.
                        int position = musicList.indexOf(musicData);
                        musicList.remove(position);
                        // Animates only this row away instead of rebinding the whole list.
                        notifyItemRemoved(position);
                        // With no file left, My Album shows its no-data view.
                        if (musicList.size() == 0) {
                            // Looked up in the activity's layout, not in the row, so the
                            // activity's view must carry this id.
                            ctx.findViewById(R.id.no_data_relative).setVisibility(View.VISIBLE);
                        }
                    }
                })
                .setNegativeButton(ctx.getString(R.string.cancel), null)
                .show();
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }
}
