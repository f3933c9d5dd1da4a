/*
 * onCreate wires grid taps and starts PhotoScan, which walks external storage recursively on a
 * background thread, sorts the finds newest first and then, on the UI thread, stores them in
 * photos and attaches PhotosAdapter. The grid has no cells until the scan finishes, so taps only
 * ever index a filled list, and an empty scan closes the screen with a toast. A tap decodes the
 * chosen photo downsampled before RESULT_OK is set.
 */
package com.velradex.name.photo.art.editor.customGalleryFiles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velradex.name.photo.art.editor.EditorState;
import com.velradex.name.photo.art.editor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** Shows the photos on the device's storage in a grid; the picked one is returned in selectedImagePath and EditorState.selectedImage. */
public class MyPhotoCustomGalleryActivity extends AppCompatActivity {

    /**
     * Static so the caller can read it after this screen finishes.
     */
    public static String selectedImagePath;

    /**
     * Upper bound in pixels for the longer side of the decoded photo, reached by power-of-two
     * sampling.
     */
    private static final int MAX_SIDE = 1024;

    private ArrayList<File> photos = new ArrayList<>();
    private GridView gridView;

    /**
     * listFiles returns null for unreadable folders, which are skipped. Names starting with a dot
     * are skipped for folders too, so hidden folders are never entered. The extension check
     * lowercases first, so "IMG.JPG" matches.
     */
    private static void collectPhotos(File dir, ArrayList<File> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (name.startsWith(".")) continue;
            if (file.isDirectory()) collectPhotos(file, out);
            else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) out.add(file);
        }
    }

    /**
     * The walk can touch every file on storage, so it runs off the main thread.
     */
    private class PhotoScan extends AsyncTask<Void, Void, ArrayList<File>> {
        @Override
        protected ArrayList<File> doInBackground(Void... params) {
            ArrayList<File> found = new ArrayList<>();
            collectPhotos(Environment.getExternalStorageDirectory(), found);
            // Newest first
            Collections.sort(found, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            return found;
        }

        @Override
        protected void onPostExecute(ArrayList<File> found) {
            // An empty result ends the screen instead of showing an empty grid.
            if (found.isEmpty()) {
                Toast.makeText(MyPhotoCustomGalleryActivity.this, "No photos found on this device", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Assigned before the adapter is attached, so the adapter and the tap listener read
            // the same list.
            photos = found;
            gridView.setAdapter(new PhotosAdapter());
        }
    }

    private class PhotosAdapter extends BaseAdapter {
        /**
         * Each square cell is a third of the screen width.
         */
        private final int cellSize = getResources().getDisplayMetrics().widthPixels / 3;

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public File getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as is; only its image is loaded again.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(MyPhotoCustomGalleryActivity.this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Glide loads asynchronously into the given view, so a reused cell receives the new
            // photo.
            Glide.with(MyPhotoCustomGalleryActivity.this).load(getItem(position)).centerCrop().into(imageView);
            return imageView;
        }
    }

    // Decodes the photo at most MAX_SIDE pixels on its longer side
    private static Bitmap decodePhoto(String path) {
        // The first pass reads only the dimensions, without allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) sampleSize *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_custom_gallery);

        gridView = (GridView) findViewById(R.id.gallery_grid_view);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedImagePath = photos.get(position).getAbsolutePath();
                // Decoded before setResult, so the caller can read EditorState.selectedImage as
                // soon as this screen returns.
                EditorState.selectedImage = decodePhoto(selectedImagePath);
                setResult(RESULT_OK);
                finish();
            }
        });

        // Started after the tap listener is set; the grid stays empty until onPostExecute attaches
        // the adapter.
        new PhotoScan().execute();
    }
}
