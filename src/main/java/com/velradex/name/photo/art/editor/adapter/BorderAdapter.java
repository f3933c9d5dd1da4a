/*
 * Binds each icon id to a tile and highlights the tile at selectedIndex in blue. A tap casts the
 * adapter's context to the listener interface that matches type and passes it the tile position,
 * then moves the highlight and rebinds all tiles. The context must therefore implement the
 * listener for the type it was given, or the cast throws on the first tap. For CHANGE_FONT,
 * setting fontSelectable to false makes taps do nothing at all, including moving the highlight.
 */
package com.velradex.name.photo.art.editor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velradex.name.photo.art.editor.BorderTypes;
import com.velradex.name.photo.art.editor.R;

/** A strip of icon tiles (fonts, borders or dot shapes); a tap marks the tile and tells the hosting context. */
public class BorderAdapter extends RecyclerView.Adapter {
    private Context context;
    private int[] icons;
    private BorderTypes type;
    private int selectedIndex;
    /**
     * Public so the host can block font taps; it is only checked for CHANGE_FONT.
     */
    public boolean fontSelectable = true;

    public interface FontSelectListener {
        void applyFont(int position);
    }

    public interface BorderSelectListener {
        void setShadowImage(int position);
    }

    public interface DotShapeListener {
        void setDotShape(int index);
    }

    class BorderViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        BorderViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.border_item_iv);
        }
    }

    /**
     * Highlights the first tile.
     */
    public BorderAdapter(Context context, int[] icons, BorderTypes type) {
        this(context, icons, type, 0);
    }

    public BorderAdapter(Context context, int[] icons, BorderTypes type, int selectedIndex) {
        this.context = context;
        this.icons = icons;
        this.type = type;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemCount() {
        return this.icons.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BorderViewHolder(LayoutInflater.from(this.context).inflate(R.layout.border_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        BorderViewHolder holder = (BorderViewHolder) viewHolder;
        holder.imageView.setImageResource(this.icons[position]);
        // The else branch is needed because holders are recycled; a reused tile would otherwise
        // keep the blue background.
        if (position == this.selectedIndex) {
            holder.imageView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.blue_color));
        } else {
            holder.imageView.setBackgroundColor(Color.TRANSPARENT);
        }
        // A new listener is set on every bind so that it captures this tile's current position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (BorderAdapter.this.type) {
                    case CHANGE_FONT:
                        // Returning here also skips the highlight update below, so the marked font
                        // stays unchanged.
                        if (!BorderAdapter.this.fontSelectable) {
                            return;
                        }
                        ((FontSelectListener) BorderAdapter.this.context).applyFont(position);
                        break;
                    case BORDERS:
                        ((BorderSelectListener) BorderAdapter.this.context).setShadowImage(position);
                        break;
                    case DOT_SHAPES:
                        ((DotShapeListener) BorderAdapter.this.context).setDotShape(position);
                        break;
                }
                // notifyDataSetChanged rebinds every tile, which clears the old highlight and
                // paints the new one.
                BorderAdapter.this.selectedIndex = position;
                BorderAdapter.this.notifyDataSetChanged();
            }
        });
    }
}
