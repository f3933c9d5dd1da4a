/*
 * Shows one sticker set, picked by the "stckr_array" argument, as a three-column grid sized from
 * the width and height in the arguments, and hands the tapped sticker's resource id back as the
 * activity result before closing the activity. onCreate reads the arguments and works out the row
 * count and cell size, and onCreateView builds the grid and adapter from those values. refreshGrid
 * pushes the cell height to the adapter. Glide loads each sticker image, and the resource entry
 * name with underscores turned to spaces becomes its accessibility label.
 */
package com.velradex.name.photo.art.editor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velradex.name.photo.art.editor.ArtResourceIds;
import com.velradex.name.photo.art.editor.R;

public class StickerFragment extends Fragment {
    private GridView gridView;
    private int[] stickers;
    private int itemWidth, itemHeight;

    /**
     * Fixed at three; rowCount is derived from it and the sticker count.
     */
    private int columnCount = 3;
    private int rowCount = 1;
    private StickerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.sticker_fragment_layout, container, false);
        gridView = (GridView) contentView.findViewById(R.id.sticker_grid_view);
        gridView.setNumColumns(columnCount);
        // Each cell gets an equal share of the height, itemHeight divided by rowCount.
        adapter = new StickerAdapter(getActivity(), stickers, itemWidth, (itemHeight / rowCount));
        gridView.setAdapter(adapter);
        refreshGrid();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent returnIntent = new Intent();
                // The caller reads the chosen drawable id from the sticker_selected extra along
                // with RESULT_OK.
                returnIntent.putExtra("sticker_selected", stickers[position]);
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();
            }
        });
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            // ArtResourceIds maps the set number to drawable ids; -1 is passed when the argument
            // is absent.
            stickers = ArtResourceIds.getStickerIds(b.getInt("stckr_array", -1));
            // Rounds up so a partial last row counts: 10 stickers over 3 columns gives 3.33, so 4
            // rows.
            rowCount = (int) Math.ceil((double) stickers.length / columnCount);
            // Cell width is the passed width split over the columns, so 900 gives 300; if width is
            // absent the default of columnCount gives 1.
            itemWidth = b.getInt("width", columnCount) / columnCount;
            // Total grid height, later split by rowCount, so 800 over 4 rows gives 200 per cell;
            // getInt returns 0 when absent.
            itemHeight = b.getInt("height");
        }
    }

    public void refreshGrid() {
        // Does nothing before onCreateView has built the grid and adapter.
        if (gridView != null && adapter != null) {
            adapter.setItemHeight(itemHeight / rowCount);
            adapter.notifyDataSetChanged();
        }
    }

    public class StickerAdapter extends BaseAdapter {
        private Context context;
        private int[] stickerIds;
        private int itemWidth, itemHeight;

        StickerAdapter(Context context, int[] stickers, int width, int height) {
            this.context = context;
            this.stickerIds = stickers;
            this.itemWidth = width;
            this.itemHeight = height;
        }

        public void setItemHeight(int height) {
            itemHeight = height;
        }

        @Override
        public int getCount() {

            return this.stickerIds.length;
        }

        @Override
        public Object getItem(int position) {
            return stickerIds[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            StickerViewHolder holder;
            View item = convertView;
            if (item == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                item = inflater.inflate(R.layout.sticker_gridview_item, parent, false);
                holder = new StickerViewHolder();
                holder.image = (ImageView) item.findViewById(R.id.iv_grid_view_item);
                holder.container = (RelativeLayout) item.findViewById(R.id.grid_item_rel_layout);
                item.setTag(holder);
            } else {
                holder = (StickerViewHolder) item.getTag();
            }
            // Takes 10 off the cell height, so a 200 cell gets a 190 tall container; it is set on
            // every bind so reused views pick up a height changed through setItemHeight.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight - 10);
            holder.container.setLayoutParams(params);
            // Loads the drawable id from getItem, center-cropped, with Glide's
            // DiskCacheStrategy.ALL caching.
            Glide.with(context).load(getItem(position)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
            // Uses the fragment's resources, so the fragment must be attached while rows bind.
            String stickerName = getResources().getResourceEntryName(stickerIds[position]).replace("_", " ");
            holder.image.setContentDescription(stickerName);
            return item;
        }
    }

    static class StickerViewHolder {
        RelativeLayout container;
        ImageView image;
    }
}
