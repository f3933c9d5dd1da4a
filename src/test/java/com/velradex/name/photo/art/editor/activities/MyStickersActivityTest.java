/*
 * Opens the sticker picker, switches to the fourth category tab and taps the third sticker in its
 * grid. The pager holds one page per category. The tapped position indexes that category's ids
 * from ArtResourceIds, and the id comes back in the sticker_selected extra of an OK result as the
 * activity finishes.
 */
package com.velradex.name.photo.art.editor.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.velradex.name.photo.art.editor.ArtResourceIds;
import com.velradex.name.photo.art.editor.R;
import com.velradex.name.photo.art.editor.adapter.FragmentsPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyStickersActivityTest {

    @Test
    public void tapInACategoryReturnsThatStickersDrawable() {
        // started as MyFavouriteTextActivity.showStickers does (request 233, no extras)
        MyStickersActivity a = Robolectric.buildActivity(MyStickersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyStickersActivity.class)).setup().get();
        ViewPager pager = a.findViewById(R.id.pager);
        // Ten category pages.
        assertEquals(10, pager.getAdapter().getCount());
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(3).select();
        // Runs the pager's posted work so the page fragment creates its view.
        shadowOf(Looper.getMainLooper()).idle();

        // getView is non-null only once a fragment's view exists, so this relies on getItem(3)
        // giving the page the pager shows.
        GridView grid = ((FragmentsPagerAdapter) pager.getAdapter()).getItem(3).getView().findViewById(R.id.sticker_grid_view);
        // The grid shows every sticker id of category 3.
        assertEquals(ArtResourceIds.getStickerIds(3).length, grid.getAdapter().getCount());
        // Clicks position 2, the third sticker. The id argument of 0 is not checked.
        grid.performItemClick(grid.getChildAt(2), 2, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // A default of -1 makes the test fail if the extra is missing.
        assertEquals(ArtResourceIds.getStickerIds(3)[2], shadowOf(a).getResultIntent().getIntExtra("sticker_selected", -1));
        assertTrue(a.isFinishing());
    }
}
