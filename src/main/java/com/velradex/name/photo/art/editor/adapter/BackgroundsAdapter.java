/*
 * Feeds a RecyclerView with square background thumbnails. Bundled drawable resource ids fill the
 * first positions and file paths fill the rest, so one position counter covers both sources.
 * Binding loads each thumbnail through Glide and falls back to direct decoding. It also shows a
 * mark on the selected position and sets an accessibility description from a label array chosen by
 * the category string. A tap reports the position to the hosting context, which must implement
 * OnBackgroundClickListener. The tap then stores that position as the new selection and redraws
 * every row so only one mark shows.
 */
package com.velradex.name.photo.art.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.velradex.name.photo.art.editor.R;
import com.velradex.name.photo.art.editor.ArtResourceIds;

import java.util.ArrayList;

public class BackgroundsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Read by bindBackground to pick the label array; only five category strings lead to a
     * description.
     */
    private String category;
    /**
     * Paths are shown after the bundled resources, so path i sits at adapter position
     * resourceIds.length + i.
     */
    private ArrayList<String> paths;
    /**
     * Bundled drawable ids; their count is the offset where file paths begin among adapter
     * positions.
     */
    private Integer[] resourceIds;
    /**
     * Taken once at construction; its widthPixels sizes every thumbnail.
     */
    private DisplayMetrics metrics;
    /**
     * Adapter position that shows the selection mark; a value that matches no position shows no
     * mark. Replaced on each tap.
     */
    private int selectedIndex;

    /**
     * The Context passed to the constructor must implement this, because the click handler casts
     * the context to this type.
     */
    public interface OnBackgroundClickListener {
        void onBackgroundSelected(int position);
    }

    class BackgroundViewHolder extends RecyclerView.ViewHolder {
        private CardView card;
        private final ImageView imageView;
        private final ImageView selectedMark;

        BackgroundViewHolder(View itemView) {
            super(itemView);
            this.card = (CardView) itemView.findViewById(R.id.bgs_change_card);
            this.imageView = (ImageView) itemView.findViewById(R.id.iv_bgs_img);
            this.selectedMark = (ImageView) itemView.findViewById(R.id.iv_bgs_selctd);
        }
    }

    public BackgroundsAdapter(Context context, Integer[] resourceIds, ArrayList<String> paths, int selectedIndex, String category) {
        this.context = context;
        this.resourceIds = resourceIds;
        this.paths = paths;
        this.selectedIndex = selectedIndex;
        this.category = category;
        this.metrics = this.context.getResources().getDisplayMetrics();
    }

    /**
     * Decodes a drawable at the given sample size. On OutOfMemoryError it calls itself with the
     * size raised by 2 (2, then 4, then 6, ...), each time asking the decoder for a smaller
     * bitmap, until one fits. Any other exception yields null.
     */
    private Bitmap decodeResource(int sampleSize, int imageResId) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeResource(this.context.getResources(), imageResId, options);
        } catch (OutOfMemoryError e) {
            bitmap = decodeResource(sampleSize + 2, imageResId);
            e.printStackTrace();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * Same retry scheme as decodeResource, but reading a file path: OutOfMemoryError retries with
     * sampleSize + 2, and any other exception returns null.
     */
    private Bitmap decodeFileSafely(int sampleSize, String path) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            bitmap = decodeFileSafely(sampleSize + 2, path);
            e.printStackTrace();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * Positions below 10 index titles directly. From 10 on, the path at realPosition minus the
     * length of ArtResourceIds.nameConceptBackgroundIds is matched by suffix. A path containing
     * "_14" gets titles[13], and the first match from _11 to _30 wins. A path that matches none
     * leaves the card's description as it was.
     */
    private void applyDescription(CardView card, ArrayList<String> paths, int realPosition, String[] titles) {
        if (realPosition < 10) {
            card.setContentDescription(titles[realPosition]);
            return;
        }
        String currentPath = paths.get(realPosition - ArtResourceIds.nameConceptBackgroundIds.length);
        if (currentPath.contains("_11")) {
            card.setContentDescription(titles[10]);
        } else if (currentPath.contains("_12")) {
            card.setContentDescription(titles[11]);
        } else if (currentPath.contains("_13")) {
            card.setContentDescription(titles[12]);
        } else if (currentPath.contains("_14")) {
            card.setContentDescription(titles[13]);
        } else if (currentPath.contains("_15")) {
            card.setContentDescription(titles[14]);
        } else if (currentPath.contains("_16")) {
            card.setContentDescription(titles[15]);
        } else if (currentPath.contains("_17")) {
            card.setContentDescription(titles[16]);
        } else if (currentPath.contains("_18")) {
            card.setContentDescription(titles[17]);
        } else if (currentPath.contains("_19")) {
            card.setContentDescription(titles[18]);
        } else if (currentPath.contains("_20")) {
            card.setContentDescription(titles[19]);
        } else if (currentPath.contains("_21")) {
            card.setContentDescription(titles[20]);
        } else if (currentPath.contains("_22")) {
            card.setContentDescription(titles[21]);
        } else if (currentPath.contains("_23")) {
            card.setContentDescription(titles[22]);
        } else if (currentPath.contains("_24")) {
            card.setContentDescription(titles[23]);
        } else if (currentPath.contains("_25")) {
            card.setContentDescription(titles[24]);
        } else if (currentPath.contains("_26")) {
            card.setContentDescription(titles[25]);
        } else if (currentPath.contains("_27")) {
            card.setContentDescription(titles[26]);
        } else if (currentPath.contains("_28")) {
            card.setContentDescription(titles[27]);
        } else if (currentPath.contains("_29")) {
            card.setContentDescription(titles[28]);
        } else if (currentPath.contains("_30")) {
            card.setContentDescription(titles[29]);
        }
    }

    @Override
    public int getItemCount() {
        // Bundled resources plus file paths; for example, 12 ids and 3 paths give 15 rows.
        return this.resourceIds.length + this.paths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBackgroundViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBackground((BackgroundViewHolder) holder, position);
    }

    public void bindBackground(final BackgroundViewHolder holder, final int position) {
        // Each side is one fifth of the screen width, so a 1080 px wide screen gives 216 px and
        // five thumbnails span the screen.
        holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(this.metrics.widthPixels / 5, this.metrics.widthPixels / 5));
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Starts at 2 because the "love_bg" case below leaves it unchanged, which maps love
        // backgrounds to label index 2.
        int categoryIndex = 2;
        int num = this.resourceIds.length;
        // bundled resources come first, downloaded files after them
        if (position < num) {
            try {
                // The catch only covers exceptions thrown while this request is set up; it then
                // loads the resource directly on the calling thread.
                Glide.with(this.context).load(this.resourceIds[position]).skipMemoryCache(false).thumbnail(1.0f).into(holder.imageView);
            } catch (Exception e) {
                try {
                    holder.imageView.setImageResource(this.resourceIds[position]);
                } catch (OutOfMemoryError error) {
                    // If the full-size resource runs out of memory, decodeResource retries from
                    // sample size 2 upward.
                    holder.imageView.setImageBitmap(decodeResource(2, this.resourceIds[position]));
                    error.printStackTrace();
                }
            }
        } else {
            try {
                // File entries come after the resources: with 12 resource ids, position 14 loads
                // paths.get(2).
                Glide.with(this.context).load(this.paths.get(position - this.resourceIds.length)).skipMemoryCache(false).thumbnail(1.0f).into(holder.imageView);
            } catch (Exception e) {
                try {
                    // Fallback decode at full size; an OutOfMemoryError here drops to
                    // decodeFileSafely starting at sample size 2.
                    holder.imageView.setImageBitmap(BitmapFactory.decodeFile(this.paths.get(position - this.resourceIds.length)));
                } catch (OutOfMemoryError error) {
                    holder.imageView.setImageBitmap(decodeFileSafely(2, this.paths.get(position - this.resourceIds.length)));
                    error.printStackTrace();
                }
            }
        }
        // Every bind sets the mark one way or the other, so a reused holder never keeps a mark
        // from an earlier row.
        if (position == this.selectedIndex) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.INVISIBLE);
        }
        // Maps the category string to a label-array index; an unknown category gives -1, and the
        // switch below then sets no description.
        switch (this.category) {
            case "concept_bg":
                categoryIndex = 0;
                break;
            case "flower_bg":
                categoryIndex = 1;
                break;
            case "love_bg":
                break;
            case "paint_bg":
                categoryIndex = 3;
                break;
            case "pattern_bg":
                categoryIndex = 4;
                break;
            default:
                categoryIndex = -1;
                break;
        }
        switch (categoryIndex) {
            case 0:
                applyDescription(holder.card, this.paths, position, ArtResourceIds.nameConceptBackgroundLabels);
                break;
            case 1:
                applyDescription(holder.card, this.paths, position, ArtResourceIds.flowerBackgroundLabels);
                break;
            case 2:
                applyDescription(holder.card, this.paths, position, ArtResourceIds.loveBackgroundLabels);
                break;
            case 3:
                applyDescription(holder.card, this.paths, position, ArtResourceIds.waterPaintBackgroundLabels);
                break;
            case 4:
                applyDescription(holder.card, this.paths, position, ArtResourceIds.patternBackgroundLabels);
                break;
            default:
                break;
        }
        // The listener keeps the position from this bind. The context is told before selectedIndex
        // changes, and notifyDataSetChanged then rebinds all rows so the old mark hides and the
        // new one shows.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnBackgroundClickListener) BackgroundsAdapter.this.context).onBackgroundSelected(position);
                BackgroundsAdapter.this.selectedIndex = position;
                BackgroundsAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public BackgroundViewHolder createBackgroundViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching; passing the parent lets the row's root keep its layout
        // params.
        return new BackgroundViewHolder(LayoutInflater.from(this.context).inflate(R.layout.bgs_change_item_layout, parent, false));
    }
}
