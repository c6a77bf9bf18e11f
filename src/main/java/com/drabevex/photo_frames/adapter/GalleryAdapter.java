/*
 * Shows saved images in a RecyclerView grid, loading each thumbnail from its file path with
 * Picasso. Tapping a thumbnail opens SaveEditedImageActivity with that path and "from" set to
 * "gallery". That value makes the opened screen turn its home button into delete.
 */
package com.drabevex.photo_frames.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.drabevex.photo_frames.R;
import com.drabevex.photo_frames.activity.SaveEditedImageActivity;
import com.drabevex.photo_frames.utils.Model_images;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryHolder> {

    Context context;
    /**
     * The constructor replaces this empty list with the caller's list, so changes the caller makes
     * show up after a notify call.
     */
    ArrayList<Model_images> model_images = new ArrayList<>();

    public GalleryAdapter(Context context, ArrayList<Model_images> images) {
        this.context = context;
        this.model_images = images;
    }

    @NonNull
    @Override
    public GalleryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false);
        return new GalleryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryHolder holder, int position) {
        // Final so the click listener below opens the path bound to this row.
        final String imagePath = model_images.get(position).getImagepath();
        // The "file:" prefix makes Picasso read the path as a local file URI; skipMemoryCache
        // makes each bind read the file again.
        Picasso.with(context)
                .load("file:" + imagePath)
                .skipMemoryCache()
                .into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SaveEditedImageActivity.class);
                intent.putExtra("editedImage", imagePath);
                intent.putExtra("from", "gallery");
                // No new-task flag is added, so the context must be an Activity.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return model_images.size();
    }

    public static class GalleryHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public GalleryHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.iv_gallery);


        }
    }
}
