/*
 * Builds the second step of making a name picture. The user types letters only, capped at 20
 * characters. They pick one of eight image-font styles from a grid and choose horizontal or
 * vertical layout from a spinner. The text watcher, grid clicks and spinner selection write shared
 * fields: textLength, upperText, selectedPosition and isHorizontal. Tapping next plays a bounce
 * animation, and only when it ends are those fields read. With text present, an ad is shown
 * through AdHelper, and when it closes MySinglePhotoTextActivity starts with the letter count,
 * style index, upper-cased text and orientation as extras.
 */
package com.velradex.name.photo.art.editor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velradex.name.photo.art.editor.R;
import com.velradex.name.photo.art.editor.helper.AdHelper;
import com.velradex.name.photo.art.editor.model.FontItem;
import com.velradex.name.photo.art.editor.model.SpinnerAdapter;
import com.velradex.name.photo.art.editor.model.SpinnerItem;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class MyFirstPhotoTextActivity extends AppCompatActivity
        implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Reassigned on every getView call, so it only holds the holder of the cell bound most
     * recently; getView reads it straight after setting it.
     */
    FontGridAdapter.ItemHolder viewHolder;
    private EditText textInput;
    private ImageButton nextButton;
    private Animation bounceAnimation;
    private GridView photoGrid;
    /**
     * Upper bound applied in afterTextChanged: longer text is cut back to this many characters.
     */
    private int maxLength = 20;
    private char[] alphabet = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    private int scrollPosition = 0;
    /**
     * Grid position whose selection mark is currently shown, used by onItemClick to find and hide
     * the old mark. It starts at 0, matching selectedPosition, so the first style begins marked.
     */
    private int previousSelected = 0;
    private String upperText;
    /**
     * Full length of the field after the latest edit; a value of 0 stops onAnimationEnd from
     * moving on and shows a toast instead.
     */
    private int textLength;
    /**
     * Chosen style index, 0 to 7, in the same order as the items list built in onCreate; sent
     * onward as the style index extra.
     */
    private int selectedPosition = 0;
    /**
     * True while spinner position 0 (HORIZONTAL) is selected, false for position 1.
     */
    private boolean isHorizontal = true;

    /**
     * Sets the accessibility description for a grid cell; the cases follow the order of the items
     * list in onCreate, and any position outside 0 to 7 leaves the view's description unchanged.
     */
    private void setFontDescription(int position, ImageView imageView) {
        String cd;
        switch (position) {
            case 0:
                cd = "flower image font";
                break;
            case 1:
                cd = "multi color splashes image font";
                break;
            case 2:
                cd = "grass image font";
                break;
            case 3:
                cd = "balloon image font";
                break;
            case 4:
                cd = "stars image font";
                break;
            case 5:
                cd = "sharp edges image font";
                break;
            case 6:
                cd = "blue border bold image font";
                break;
            case 7:
                cd = "rounded corner shadow image font";
                break;
            default:
                return;
        }
        imageView.setContentDescription(cd);
    }

    // Lets only letters through.
    public InputFilter createInputFilter() {
        return new InputFilter() {
            private boolean isAllowedChar(char c) {

                // Compiles the pattern anew for each character; only ASCII a-z and A-Z match, so
                // digits, spaces, punctuation and accented letters are dropped.
                return Pattern.compile("[a-zA-Z]+").matcher(String.valueOf(c)).matches();
            }

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder builder = new StringBuilder(end - start);
                boolean hasFiltered = false;
                for (int i = start; i < end; ++i) {
                    char c = source.charAt(i);
                    if (isAllowedChar(c)) {
                        builder.append(c);
                    } else {
                        hasFiltered = true;
                    }
                }
                // Returning null tells the framework to keep the inserted text exactly as given,
                // so the common case of all letters costs no copy.
                if (!hasFiltered) {
                    return null;
                }
                // When the source carries spans, they are copied onto the filtered text so styling
                // or composing spans are kept.
                if (source instanceof Spanned) {
                    SpannableString sp = new SpannableString(builder);
                    TextUtils.copySpansFrom((Spanned) source, start, builder.length(), null, sp, 0);
                    return sp;
                } else {
                    return builder;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen flags are set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_first_photo_text);

        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);

        nextButton = (ImageButton) findViewById(R.id.img_btn_next_photo_txt);
        textInput = (EditText) findViewById(R.id.et_first_photo_text);
        photoGrid = (GridView) findViewById(R.id.text_photo_grid);
        Spinner styleSpinner = (Spinner) findViewById(R.id.text_style_spinner);

        ArrayList<SpinnerItem> spinnerList = new ArrayList<>();
        // Spinner order matters: onItemSelected treats position 0 as horizontal and every other
        // position as vertical.
        spinnerList.add(new SpinnerItem("HORIZONTAL", R.drawable.spinner_horizontal_icon));
        spinnerList.add(new SpinnerItem("VERTICAL", R.drawable.spinner_vertical_icon));

        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(MyFirstPhotoTextActivity.this, R.layout.spinner_layout, R.id.txt, spinnerList, R.color.black_color);
        styleSpinner.setAdapter(spinnerAdapter);

        styleSpinner.setOnItemSelectedListener(this);

        // This order defines the style index: it must match the cases in setFontDescription and
        // whatever the next screen expects for each index.
        ArrayList<FontItem> items = new ArrayList<>();
        items.add(new FontItem(R.drawable.flower_image_font_icon));
        items.add(new FontItem(R.drawable.multi_color_splashes_image_font_icon));
        items.add(new FontItem(R.drawable.grass_image_font_icon));
        items.add(new FontItem(R.drawable.balloon_image_font_icon));
        items.add(new FontItem(R.drawable.stars_image_font_icon));
        items.add(new FontItem(R.drawable.sharp_edges_image_font_icon));
        items.add(new FontItem(R.drawable.blue_border_bold_image_font_icon));
        items.add(new FontItem(R.drawable.rounded_corner_shadow_image_font_icon));

        final FontGridAdapter adapter = new FontGridAdapter(MyFirstPhotoTextActivity.this, items);
        photoGrid.setAdapter(adapter);
        photoGrid.setOnItemClickListener(this);

        // Runs on every layout pass, but only the first pass resets scrollPosition and clears
        // isFirstLayout; later passes do nothing.
        photoGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isFirstLayout) {
                    scrollPosition = 0;
                    isFirstLayout = false;
                }
            }
        });

        // setFilters replaces any filters from the layout, so only letters get through here;
        // length is limited separately in afterTextChanged.
        textInput.setFilters(new InputFilter[]{createInputFilter()});
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is only the number of characters just inserted, not the total;
                // afterTextChanged overwrites it with the full length.
                textLength = count;
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Recorded before the length check. If the text is cut, setText below re-enters
                // this watcher, and that second pass stores the shortened text here and in
                // textLength.
                upperText = editable.toString().toUpperCase();

                // The cap is only enforced while the field has focus, so text set programmatically
                // while unfocused is not cut.
                if (textInput.isFocused()) {
                    // Example: typing a 21st letter makes the length 21 > 20, so the first 20 are
                    // kept, the cursor moves to the end, and a toast is shown.
                    if (textInput.getText().toString().trim().length() > maxLength) {
                        String editText = editable.toString().substring(0, maxLength);
                        textInput.setText(editText);
                        textInput.setSelection(textInput.getText().length());
                        Toast.makeText(getApplicationContext(), "Maximum number of characters reached.", Toast.LENGTH_SHORT).show();
                    }
                }

                textLength = textInput.getText().toString().length();
            }
        });

        // The click only starts the bounce; navigation waits for onAnimationEnd, so the animation
        // plays out before anything else happens.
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

                // An empty field blocks navigation. Otherwise the next screen is started only from
                // the ad's close callback.
                if (textLength == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Some Text", Toast.LENGTH_SHORT).show();
                } else {
                    AdHelper.showAd(MyFirstPhotoTextActivity.this, new AdHelper.AdCallback() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(getApplicationContext(), MySinglePhotoTextActivity.class);
                            // "from_activity" tells the next screen which entry path it came from;
                            // the remaining extras use the EditorState keys.
                            intent.putExtra("from_activity", "first_text_act");
                            intent.putExtra(com.velradex.name.photo.art.editor.EditorState.KEY_LETTER_COUNT, textLength);
                            intent.putExtra(com.velradex.name.photo.art.editor.EditorState.KEY_STYLE_INDEX, selectedPosition);
                            intent.putExtra(com.velradex.name.photo.art.editor.EditorState.KEY_TEXT, upperText);
                            intent.putExtra(com.velradex.name.photo.art.editor.EditorState.KEY_HORIZONTAL, isHorizontal);
                            startActivity(intent);
                        }
                    }, 2);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // GridView only has children for visible cells, so the old cell's child index is its
        // adapter position minus the first visible position. For example, first visible 4 and
        // previousSelected 6 give child 2. If the old cell is off screen, prevView is null;
        // getView then draws it unmarked when it is rebound, because selectedPosition has changed.
        ImageView imageView = (ImageView) view.findViewById(R.id.img_view_selected);
        View prevView = photoGrid.getChildAt(previousSelected - photoGrid.getFirstVisiblePosition());
        if (prevView != null) {
            View prevImageView = prevView.findViewById(R.id.img_view_selected);
            prevImageView.setVisibility(View.INVISIBLE);
        }
        previousSelected = position;
        imageView.setVisibility(View.VISIBLE);
        selectedPosition = position;

    }

    /**
     * Read and cleared by the global layout listener registered in onCreate.
     */
    private boolean isFirstLayout = true;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is HORIZONTAL in the spinner list; any other position means vertical.
        if (position == 0) {
            isHorizontal = true;
        } else {
            isHorizontal = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Adapter for the eight style icons. Each cell is square, a quarter of the screen width. It
     * shows the selection mark only on selectedPosition and loads icons through Glide.
     */
    private class FontGridAdapter extends BaseAdapter {
        private final Context context;
        private final LayoutInflater inflater;
        private ArrayList<FontItem> items;
        private DisplayMetrics metrics;

        FontGridAdapter(Context c, ArrayList<FontItem> items) {
            this.items = items;
            context = c;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            metrics = getResources().getDisplayMetrics();
        }

        public FontItem getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0; onItemClick ignores the id and uses the position.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // New cells are inflated and their views cached in a holder stored as the tag, so
            // recycled cells skip findViewById.
            if (view == null) {
                viewHolder = new ItemHolder();
                view = inflater.inflate(R.layout.grid_item_layout, viewGroup, false);

                viewHolder.image = (ImageView) view.findViewById(R.id.grid_img_1);
                viewHolder.selectedMark = (ImageView) view.findViewById(R.id.img_view_selected);

                // Square side is a quarter of the screen width; for example, 1080 px wide gives
                // 270 × 270 cells.
                viewHolder.image.setLayoutParams(new RelativeLayout.LayoutParams(
                        metrics.widthPixels / 4,
                        metrics.widthPixels / 4)
                );

                view.setTag(viewHolder);
            } else {
                viewHolder = (FontGridAdapter.ItemHolder) view.getTag();
            }

            setFontDescription(position, viewHolder.image);
            // A recycled view may still carry another cell's mark, so visibility is set every time
            // from selectedPosition.
            if (position == selectedPosition) {
                viewHolder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectedMark.setVisibility(View.INVISIBLE);
            }

            if (viewHolder != null) {
                // Glide loads the drawable resource id asynchronously into the recycled image
                // view, replacing any earlier request on it.
                Glide.with(context).load(items.get(position).getImageResId()).into(viewHolder.image);
            }
            return view;
        }

        private class ItemHolder {
            ImageView image;
            ImageView selectedMark;
        }
    }
}
