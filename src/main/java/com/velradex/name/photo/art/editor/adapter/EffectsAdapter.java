/*
 * Shows a list of prepared bitmaps, one per row. It reports the tapped row's position and
 * ImageView to the hosting context, which must implement OnEffectClickListener or the cast in the
 * click handler fails. The list is kept as passed in, so its size is the item count.
 */
package com.velradex.name.photo.art.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velradex.name.photo.art.editor.R;

import java.util.ArrayList;

public class EffectsAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private int layoutResId;
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Set to true by the constructor, so bindEffect always sets the bitmap.
     */
    private final boolean enabled;

    public interface OnEffectClickListener {
        void onEffectSelected(int position, ImageView imageView);
    }

    class EffectViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        EffectViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.iv);
        }
    }

    public EffectsAdapter(Context context, ArrayList<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        this.enabled = true;
        setup(context);
    }

    /**
     * Stores the inflater and row layout id that createEffectViewHolder uses; the constructor runs
     * it before any row can be created.
     */
    private void setup(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.layoutResId = R.layout.effects_item;
    }

    @Override
    public int getItemCount() {
        return this.bitmaps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEffectViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEffect((EffectViewHolder) holder, position);
    }

    public void bindEffect(final EffectViewHolder holder, final int position) {
        if (this.enabled) {
            holder.imageView.setImageBitmap(this.bitmaps.get(position));
        }
        // Rows after the first get their scale reset to 1 on every bind, so a scale set earlier on
        // a reused view does not carry over. The first row keeps whatever scale its view already
        // has.
        if (position != 0) {
            holder.imageView.setScaleX(1.0f);
            holder.imageView.setScaleY(1.0f);
        }
        // Hands over the row's own ImageView together with the position captured at bind time.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the hosting context receives the selection
                ((OnEffectClickListener) EffectsAdapter.this.context).onEffectSelected(position, holder.imageView);
            }
        });
    }

    public EffectViewHolder createEffectViewHolder(ViewGroup parent, int viewType) {
        return new EffectViewHolder(this.inflater.inflate(this.layoutResId, parent, false));
    }
}
