/*
 * Shows a list of drawable resource IDs as images in a RecyclerView, loading each one with Glide
 * into the item_sticker layout. The adapter only displays images; it adds no click handling.
 */
package com.drabevex.photo_frames.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drabevex.photo_frames.R;

import java.util.List;

/* Creating Sticker Adapter to bind data with recyclerview.*/
public class StickerFrameAdapter extends RecyclerView.Adapter<StickerFrameAdapter.ViewHolder> {

    /**
     * Passed to Glide.with, so image loads follow this activity's lifecycle.
     */
    private Activity activity;

    /**
     * Drawable resource IDs; position in this list is the row position.
     */
    List<Integer> drawables;

    public StickerFrameAdapter(Activity activity, List<Integer> drawables) {
        this.activity = activity;
        this.drawables = drawables;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        /*This function is used to initialize ViewHolder items.*/
        Glide.with(activity).load(drawables.get(position)).into(holder.iv_frames);

    }

    @Override
    public int getItemCount() {
        return drawables.size();
    }

    /**
     * Holds the image view found once in the inflated row, so binding does not search again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_frames;

        ViewHolder(View itemView) {
            super(itemView);

            iv_frames = itemView.findViewById(R.id.iv_frames);

        }
    }
}
