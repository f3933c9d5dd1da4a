/*
 * Gallery of saved creations: it lists the .jpg files in the app's folder on external storage,
 * shows them in a two-column grid of square Glide thumbnails, and opens the share screen for a
 * tapped image after a bounce and an ad. The adapter and the result handler share the file names
 * in imagePaths. selectedIndex keeps the tapped position so that, when the share screen returns OK
 * with its static deleted flag set, that entry is removed from the grid. With no matching files,
 * setup stops early and leaves the empty-state view as the layout defines it.
 */
package com.velradex.name.photo.art.editor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velradex.name.photo.art.editor.R;
import com.velradex.name.photo.art.editor.helper.AdHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;

public class MyCreationsActivity extends AppCompatActivity {

    /**
     * Shared by every grid cell. Each tap replaces its listener, so only the handler from the most
     * recent tap runs.
     */
    Animation bounceAnimation;
    private ImageView noImagesView;
    /**
     * File names only, not full paths; the folder prefix is added again when loading and sharing.
     * Null until onCreate finds at least one file.
     */
    private ArrayList<String> imagePaths;
    private CreationsAdapter adapter;

    /**
     * Position tapped last. It is set when the ad closes and read in onActivityResult to drop a
     * deleted image.
     */
    private int selectedIndex;

    /**
     * Creates the folder if it is missing and shows a toast when it is empty or cannot be listed.
     * Returns the names that end in .jpg and contain N_P_A_E. File.list returns null if the folder
     * cannot be read, and onCreate checks for that.
     */
    private String[] loadSavedImagePaths() {
        File path = new File(Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor");
        if (!path.exists()) {
            path.mkdirs();
        }
        if (path.listFiles() == null || path.listFiles().length == 0) {
            Toast.makeText(this, "You Don't have any Saved Images " , Toast.LENGTH_SHORT).show();
        }
        String[] list = path.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (name.endsWith(".jpg")) {
                    return name.contains("N_P_A_E");
                }
                return false;
            }
        });
        return list;
    }



    private class CreationsAdapter extends RecyclerView.Adapter {

        private DisplayMetrics displayMetrics;

        CreationsAdapter() {
            // Screen metrics are read once and reused to size every cell.
            displayMetrics = getResources().getDisplayMetrics();
        }

        @Override
        public int getItemCount() {
            return imagePaths.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindImage((CreationViewHolder) holder, position);
        }

        public void bindImage(final CreationViewHolder holder, final int position) {
            final File savePath = new File(Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/" + imagePaths.get(position));
            // Each cell is half the screen width on both sides to fill the two columns, so a
            // 1080-pixel-wide screen gives 540 by 540.
            holder.imageView.getLayoutParams().width = displayMetrics.widthPixels / 2;
            holder.imageView.getLayoutParams().height = (displayMetrics.widthPixels / 2);
            // A file deleted since the listing gets a cleared image and no click listener, so a
            // recycled holder keeps neither an old picture nor an old click handler.
            if (savePath.exists()) {
                Glide.with(MyCreationsActivity.this).load(savePath).into(holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.cardView.startAnimation(bounceAnimation);
                        // Setting the listener per tap points the shared animation's end handler
                        // at this cell's position.
                        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                AdHelper.showAd(MyCreationsActivity.this, new AdHelper.AdCallback() {
                                    @Override
                                    public void onAdClosed() {
                                        // position is the value captured when this cell was bound.
                                        selectedIndex = position;
                                        Intent intent = new Intent(MyCreationsActivity.this, MyShareActivity.class);
                                        intent.putExtra("share_path", Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/" + imagePaths.get(position));
                                        intent.putExtra("isFrom", true);
                                        if (imagePaths.get(position).endsWith("png")) {
                                            intent.putExtra("isPng", true);
                                        }

                                        // Request code 12345 is matched in onActivityResult.
                                        startActivityForResult(intent, 12345);
                                    }
                                }, 3);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                });
            } else {
                Glide.clear(holder.imageView);
                holder.imageView.setOnClickListener(null);
            }
        }

        public CreationViewHolder inflateItemView(ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(R.layout.creations_image_layout, parent, false);
            return new CreationViewHolder(itemView);
        }

        class CreationViewHolder extends RecyclerView.ViewHolder {

            private CardView cardView;
            private ImageView imageView;

            CreationViewHolder(View itemView) {
                super(itemView);
                cardView = (CardView) itemView.findViewById(R.id.creation_card_view);
                imageView = (ImageView) itemView.findViewById(R.id.square_img_view);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result with extras. Removal also needs MyShareActivity's static
        // deleted flag and a selectedIndex still inside the list.
        if (requestCode == 12345 && resultCode == Activity.RESULT_OK) {
            Bundle result = data.getExtras();
            if(result!=null) {
                if (MyShareActivity.deleted && imagePaths.size() > selectedIndex) {
                    imagePaths.remove(selectedIndex);
                    // The whole list is refreshed. When the last image is removed, the empty-state
                    // image is shown again.
                    adapter.notifyDataSetChanged();
                    if (imagePaths.size() == 0) {
                        noImagesView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_creations);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("My Creations");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        }
        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        noImagesView = (ImageView) findViewById(R.id.no_images);


        // A null or empty listing returns early, so the ad, imagePaths and the grid are not set
        // up.
        final String[] creationsPaths = loadSavedImagePaths();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.creations_recycle);
        if (creationsPaths != null && creationsPaths.length != 0) {
            noImagesView.setVisibility(View.GONE);
        }else
            return;

        AdView adView = (AdView) findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE);
        // The ad request registers the test device id taken from a string resource.
        adView.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());

        imagePaths = new ArrayList<>();
        Collections.addAll(imagePaths, creationsPaths);
        // Reverses the order that File.list returned; File.list itself guarantees no particular
        // order.
        Collections.reverse(imagePaths);
        // Two columns, matching the half-width cells.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        adapter = new CreationsAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow in the action bar closes the screen.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
