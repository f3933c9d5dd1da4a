/*
 * Lets the user type plain text and style it before returning it as an image. Typed text is
 * mirrored into a preview TextView. A ViewPager with COLORS and FONTS tabs hosts the two
 * fragments, whose listener callbacks change the preview's colour, shadow, size and typeface. Done
 * draws the preview into a bitmap and crops it to its non-transparent pixels. The result goes into
 * the static capturedBitmap, and the activity finishes with RESULT_OK. The static fields are how
 * callers read the result, and previewText is cleared on destroy.
 */
package com.velradex.name.photo.art.editor.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velradex.name.photo.art.editor.R;
import com.velradex.name.photo.art.editor.adapter.FragmentsPagerAdapter;
import com.velradex.name.photo.art.editor.fragment.ColorFragment;
import com.velradex.name.photo.art.editor.fragment.FontFragment;

public class MyNormalTextActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, ColorFragment.ColorListener, FontFragment.FontListener {

    /**
     * Static so the fragments and the caller can reach the preview, text and result without a
     * reference to this activity.
     */
    public static TextView previewText;
    public static String enteredText;
    public static Bitmap capturedBitmap;
    private ViewPager pager;
    private EditText textInput;
    private ScrollView scrollView;
    private String[] tabTitles = new String[]{
            "COLORS",
            "FONTS"
    };

    // Crops the bitmap to the bounds of its non-transparent pixels; null if there are none.
    private Bitmap cropToContent(Bitmap bmp) {
        // Scans every pixel and keeps the smallest and largest column and row whose alpha byte is
        // above zero. Example: in a 100 × 50 bitmap with opaque pixels only in columns 10 to 19
        // and rows 5 to 9, the result is a 10 × 5 bitmap taken from (10, 5). If no pixel is
        // visible, largeX stays -1, below smallX, and null is returned.
        int smallX = bmp.getWidth();
        int smallY = bmp.getHeight();
        int largeX = -1;
        int largeY = -1;

        for (int i = 0; i < bmp.getHeight(); i++) {
            for (int j = 0; j < bmp.getWidth(); j++) {
                if (((bmp.getPixel(j, i) >> 24) & 0xff) > 0x00) {
                    if (j < smallX) {
                        smallX = j;
                    }
                    if (j > largeX) {
                        largeX = j;
                    }
                    if (i < smallY) {
                        smallY = i;
                    }
                    if (i > largeY) {
                        largeY = i;
                    }
                }
            }
        }

        Bitmap b = null;
        if (largeX >= smallX && largeY >= smallY)
            b = Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1);

        return b;
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of the view's current size. If the creation or
     * drawing throws, for example for a zero-sized view, the error is logged and null is returned.
     */
    public Bitmap captureView(View view) {

        Bitmap bitmap = null;

        if (view != null) {
            try {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
            } catch (Exception e) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }
        }
        System.gc();
        return bitmap;
    }

    @Override
    public void onShadowChanged(int radius, int color) {
        if (previewText != null) {
            // Shadow blur is fixed at 1.5, and the offset uses radius for both x and y.
            previewText.setShadowLayer(1.5f, radius, radius, color);
            previewText.invalidate();
        }
    }

    @Override
    public void onFontChanged(Typeface tf) {
        if (previewText != null) {
            previewText.setTypeface(tf);
            previewText.invalidate();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTextColorChanged(int color) {
        if (previewText != null) {
            previewText.setTextColor(color);
            previewText.invalidate();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTextSizeChanged(int px) {
        // TextView.setTextSize(float) interprets the value in scaled pixels (sp).
        previewText.setTextSize(px);
        previewText.invalidate();
    }

    private boolean hasTyped = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen flags are set here before super.onCreate and the layout inflation.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_normal_text);

        textInput = (EditText) findViewById(R.id.text_enter);
        previewText = (TextView) findViewById(R.id.preview_text);
        ImageButton done = (ImageButton) findViewById(R.id.done);
        scrollView = (ScrollView) findViewById(R.id.scroll);

        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the static enteredText in step with the field on every change.
                enteredText = textInput.getText().toString();
                if (hasTyped) {
                    previewText.setText(enteredText);
                    previewText.invalidate();
                }
                hasTyped = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Scrolls the preview area down so the end of longer text stays visible.
                previewText.requestLayout();
                scrollView.scrollTo(0, scrollView.getHeight());
            }
        });

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        pager = (ViewPager) findViewById(R.id.pager);


        ColorFragment colorFragment = new ColorFragment();
        FontFragment fontFragment = new FontFragment();

        // Fragments are added in the same order as tabTitles, so page 0 is COLORS and page 1 is
        // FONTS.
        FragmentsPagerAdapter adapter = new FragmentsPagerAdapter(this.getSupportFragmentManager(), 2, tabTitles);
        adapter.addFragment(colorFragment);
        adapter.addFragment(fontFragment);

        pager.setAdapter(adapter);
        // Swipes move the selected tab; onTabSelected moves the pager when a tab is tapped.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setupWithViewPager(pager);
        tabLayout.addOnTabSelectedListener(this);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty preview blocks finishing.
                if (previewText.getText().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter some Text", Toast.LENGTH_SHORT).show();
                } else {

                    Bitmap bmp = captureView(previewText);

                    // capturedBitmap is null if the capture failed or the preview had no visible
                    // pixels.
                    capturedBitmap = cropToContent(bmp);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the static reference if it still points to this instance's view. A newer
        // instance that set previewText before this one was destroyed keeps its own reference.
        if (previewText == findViewById(R.id.preview_text)) {
            previewText = null;
        }
    }
}
