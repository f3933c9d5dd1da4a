package com.velradex.name.photo.art.editor;

import static org.junit.Assert.*;

import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.os.Bundle;
import android.widget.GridView;

import com.velradex.name.photo.art.editor.fragment.StickerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmokeTest {
    @Test
    public void smoke() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Typeface t = Typeface.createFromAsset(a.getAssets(), "fonts/BRICK.TTF");
        assertNotNull(t);
        StickerFragment f = new StickerFragment();
        Bundle b = new Bundle(); b.putInt("stckr_array", 0); b.putInt("width", 300); b.putInt("height", 600);
        f.setArguments(b);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        ShadowLooper.idleMainLooper();
        GridView g = f.getView().findViewById(R.id.sticker_grid_view);
        assertTrue(g.getAdapter().getCount() > 0);
    }
}
