/*
 * Lists font asset paths and previews each row in its own font. Tapping a row stores its position
 * in the Global object (the adapter's context cast) and applies that font to
 * SelectedImageActivity's static text field. The row's click goes from FontViewHolder through the
 * ItemClickListener set in onBindViewHolder.
 */
package com.drabevex.photo_frames.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabevex.photo_frames.R;
import com.drabevex.photo_frames.activity.SelectedImageActivity;
import com.drabevex.photo_frames.helper.Global;

public class GridFontAdapter extends RecyclerView.Adapter<GridFontAdapter.FontViewHolder> {

    /**
     * Paths relative to the assets folder, each passed to Typeface.createFromAsset.
     */
    private final String[] fontList;
    private final Context context;
    private Global mGlobal;

    public GridFontAdapter(String[] fontList, Context context) {
        this.fontList = fontList;
        this.context = context;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_row_font, viewGroup, false);
        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, final int i) {
        // The context must be a Global, or this cast throws ClassCastException.
        mGlobal = (Global) context;
        // The typeface is loaded from assets on every bind; nothing caches it.
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), fontList[i]);
        holder.tv_fontStyle.setTypeface(typeFace);

        // Each bind replaces the holder's listener, so a recycled holder acts for its new row.
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view,int position, boolean isLongClick) {
                mGlobal.setPosition(position);
                // Uses the position reported at click time, not the bound index, so the font
                // matches the row's current place.
                Typeface typeFace = Typeface.createFromAsset(context.getAssets(), fontList[position]);
                SelectedImageActivity.edt_addText.setTypeface(typeFace);
                Log.e("Text Font","Position - "+mGlobal.getPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontList.length;
    }

    /**
     * Callback from a row click; isLongClick is always passed as false.
     */
    public interface ItemClickListener {
        void onClick(View view, int position, boolean isLongClick);
    }

    public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView tv_fontStyle;
        private ItemClickListener clickListener;

        public FontViewHolder(View itemView) {
            super(itemView);
            tv_fontStyle= itemView.findViewById(R.id.tv_fontStyle);
            itemView.setOnClickListener(this);
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            // clickListener is only set in onBindViewHolder, so every bound holder has one before
            // it can be clicked.
            clickListener.onClick(view,getPosition(), false);
        }
    }

}
