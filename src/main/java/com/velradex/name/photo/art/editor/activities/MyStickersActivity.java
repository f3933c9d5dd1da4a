/*
 * Builds one tab per title, each backed by a StickerFragment that receives its tab index as
 * "stckr_array" together with the screen's pixel width and height. Fragments are added in title
 * order, so tab i and fragment i always match.
 */
package com.velradex.name.photo.art.editor.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.velradex.name.photo.art.editor.R;
import com.velradex.name.photo.art.editor.adapter.FragmentsPagerAdapter;
import com.velradex.name.photo.art.editor.fragment.StickerFragment;

// Sticker picker: one StickerFragment per category of ArtResourceIds.getStickerIds; a tap returns "sticker_selected".
public class MyStickersActivity extends AppCompatActivity {

    /**
     * The position of a title is the index handed to its fragment, so reordering titles changes
     * which sticker set each tab shows.
     */
    private String[] tabTitles = new String[]{
            "ANIMALS", "BIRTHDAY", "PEOPLE", "LOVE COUPLE", "FEATHERS",
            "FLOWERS", "LINES", "LOVE", "GHOSTS", "EMOJI"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_stickers);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        DisplayMetrics dm = getResources().getDisplayMetrics();

        // The page count and titles given to the adapter equal the titles array, matching the
        // number of fragments added below.
        FragmentsPagerAdapter adapter = new FragmentsPagerAdapter(getSupportFragmentManager(), tabTitles.length, tabTitles);
        for (int i = 0; i < tabTitles.length; i++) {
            Bundle args = new Bundle();
            args.putInt("stckr_array", i);
            args.putInt("width", dm.widthPixels);
            args.putInt("height", dm.heightPixels);
            StickerFragment fragment = new StickerFragment();
            fragment.setArguments(args);
            adapter.addFragment(fragment);
        }
        pager.setAdapter(adapter);
        // Called after setAdapter, so TabLayout builds its tabs from the adapter's pages.
        tabLayout.setupWithViewPager(pager);
    }
}
