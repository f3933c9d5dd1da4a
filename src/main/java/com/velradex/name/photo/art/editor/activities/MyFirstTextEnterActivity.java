/*
 * Lets the user type a name and see it as a row of letter images in one of twelve image fonts,
 * chosen from a four-column grid. Every text change or font pick clears the preview and rebuilds
 * it through buildPreview, using "PREVIEW" while the field is empty. The next button plays a
 * bounce, then shows an ad. When the ad closes, MyFavouriteTextActivity starts with the typed text
 * (or the default), the font index and fixed background extras.
 */
package com.velradex.name.photo.art.editor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velradex.name.photo.art.editor.ArtResourceIds;
import com.velradex.name.photo.art.editor.BorderTypes;
import com.velradex.name.photo.art.editor.R;
import com.velradex.name.photo.art.editor.adapter.BorderAdapter;
import com.velradex.name.photo.art.editor.helper.AdHelper;

public class MyFirstTextEnterActivity extends AppCompatActivity implements BorderAdapter.FontSelectListener {
    private EditText textInput;
    private ImageButton nextButton;


    private Animation bounceAnimation;

    private HorizontalScrollView scrollView;
    private LinearLayout previewLayout;
    private String defaultText;
    /**
     * Font index sent to the next screen; applyFont sets it together with selectedStyle, and both
     * start at 0, matching the initial preview.
     */
    private int selectedFont = 0;
    /**
     * Index j of this array selects fontIds[j], so every font array is expected in a-to-z order.
     */
    private String[] letters = new String[]{
            "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k",
            "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};

    // Adds one letter image per character of the text in the given font.
    private void buildPreview(String text, int font) {
        // A font index outside 0 to 11 leaves this as an empty array.
        int[] fontIds = new int[]{};
        switch (font) {
            case 0:
                fontIds = ArtResourceIds.pencilLinesFontIds;
                break;
            case 1:
                fontIds = ArtResourceIds.marbleFontIds;
                break;
            case 2:
                fontIds = ArtResourceIds.stitchedClothFontIds;
                break;
            case 3:
                fontIds = ArtResourceIds.natureFontIds;
                break;
            case 4:
                fontIds = ArtResourceIds.threeDColorfulFontIds;
                break;
            case 5:
                fontIds = ArtResourceIds.threeDGlitterFontIds;
                break;
            case 6:
                fontIds = ArtResourceIds.emojisFontIds;
                break;
            case 7:
                fontIds = ArtResourceIds.artisticFontIds;
                break;
            case 8:
                fontIds = ArtResourceIds.cubeFontIds;
                break;
            case 9:
                fontIds = ArtResourceIds.brushStrokesFontIds;
                break;
            case 10:
                fontIds = ArtResourceIds.threeDGreenFontIds;
                break;
            case 11:
                fontIds = ArtResourceIds.colorSplashesFontIds;
                break;
        }

        // Lower-casing lets upper-case input match the lower-case letters table.
        String lowerText = text.toLowerCase();

        int textLength = lowerText.length();
        for (int i = 0; i < textLength; i++) {
            char c = lowerText.charAt(i);
            // Starts from the space image, so any character that is not a to z, such as digits,
            // punctuation or spaces, shows as a space. Example: "Ab 1" gives fontIds[0],
            // fontIds[1], space, space.
            int res = R.drawable.font_space;
            for (int j = 0; j < letters.length; j++) {
                if (c == ' ') {
                    res = R.drawable.font_space;
                } else if (c == letters[j].charAt(0)) {
                    res = fontIds[j];
                }
            }

            ImageView imageView = new ImageView(getApplicationContext());
            // Each letter is a fixed 70 × 70 pixels, regardless of screen density.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(70, 70);
            imageView.setLayoutParams(params);
            imageView.setImageResource(res);
            // Views are only appended, so callers clear previewLayout first; the call in onCreate
            // runs on an empty layout.
            previewLayout.addView(imageView);
        }
    }

    @Override
    public void applyFont(int position) {
        selectedFont = position;
        selectedStyle = position;
        previewLayout.removeAllViews();
        buildPreview(textInput.getText().toString().isEmpty() ? defaultText : textInput.getText().toString(), position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_first_text_enter);

        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        textInput = (EditText) findViewById(R.id.et_first_text);
        RecyclerView fontRecycle = (RecyclerView) findViewById(R.id.first_text_recycle);
        nextButton = (ImageButton) findViewById(R.id.img_btn_next);
        previewLayout = (LinearLayout) findViewById(R.id.preview_layout);
        scrollView = (HorizontalScrollView) findViewById(R.id.first_horizontal_scroll);

        // Shown while the field is empty and sent onward if nothing was typed.
        defaultText = "PREVIEW";
        buildPreview(defaultText, 0);

        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole row is rebuilt on every keystroke, using selectedStyle so the current
                // font is kept.
                previewLayout.removeAllViews();
                buildPreview(textInput.getText().toString().isEmpty() ? defaultText : textInput.getText().toString(), selectedStyle);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Scrolls to the right end so the newest letter stays visible; the width read here
                // may still be the value from before the relayout.
                previewLayout.requestLayout();
                scrollView.scrollTo(previewLayout.getWidth(), 0);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextButton.startAnimation(bounceAnimation);
            }
        });

        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The next screen is started only from the ad's close callback.
                AdHelper.showAd(MyFirstTextEnterActivity.this, new AdHelper.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        // Trimmed input decides the text sent: whitespace-only input falls back to
                        // defaultText. The two branches differ only in the "first_entered_text"
                        // value.
                        String enteredText = textInput.getText().toString().trim();

                        if (enteredText.isEmpty()) {
                            Intent intent = new Intent(MyFirstTextEnterActivity.this, com.velradex.name.photo.art.editor.activities.MyFavouriteTextActivity.class);
                            intent.putExtra("first_entered_text", defaultText);
                            intent.putExtra("first_entered_text_font", selectedFont);
                            intent.putExtra("coming_from_act", "first_text_act");
                            intent.putExtra("selctd_bg_type", "concept_bg");
                            intent.putExtra("user_bg_position", 0);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(MyFirstTextEnterActivity.this, com.velradex.name.photo.art.editor.activities.MyFavouriteTextActivity.class);
                            intent.putExtra("first_entered_text", enteredText);
                            intent.putExtra("first_entered_text_font", selectedFont);
                            intent.putExtra("coming_from_act", "first_text_act");
                            intent.putExtra("selctd_bg_type", "concept_bg");
                            intent.putExtra("user_bg_position", 0);
                            startActivity(intent);
                        }
                    }
                }, 1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Four-column vertical grid of font icons. BorderAdapter receives this activity, which
        // implements its FontSelectListener, with the CHANGE_FONT mode.
        fontRecycle.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        fontRecycle.setAdapter(new BorderAdapter(this, ArtResourceIds.fontIconIds, BorderTypes.CHANGE_FONT));
    }

    /**
     * Font index used when the text watcher rebuilds the preview; kept equal to selectedFont by
     * applyFont.
     */
    private int selectedStyle = 0;
}
