/*
 * Builds the color tab, where four sliders and a button restyle the preview text view held
 * statically by MyNormalTextActivity and report text color, shadow and size to the host activity
 * through ColorListener. Text color and shadow color are written straight onto the preview, while
 * shadow offset and text size are only passed on to the host. The static multiColorEnabled flag
 * links the button and the text color slider: the button paints each character a random color and
 * sets the flag, and the next text color change restores the plain entered text and clears it.
 */
package com.velradex.name.photo.art.editor.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velradex.name.photo.art.editor.R;
import com.velradex.name.photo.art.editor.activities.MyNormalTextActivity;
import com.velradex.name.photo.art.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.photo.art.editor.seekBar.DiscreteSeekBar;

import java.util.Random;

public class ColorFragment extends Fragment {

    /**
     * Static, so it holds across fragment instances; true while the preview shows per-character
     * random colors.
     */
    public static boolean multiColorEnabled = false;
    private ColorListener colorListener;
    /**
     * Last offset from the shadow slider, reused when the shadow color changes; it starts at 0, so
     * a color picked first casts the shadow directly under the text.
     */
    private int shadowOffset = 0;
    /**
     * Last picked shadow color, sent with every offset change; until a color is picked it is 0, a
     * fully transparent color.
     */
    private int shadowColor;
    private int textSize;

    public interface ColorListener {
        void onTextColorChanged(int textColor);
        void onShadowChanged(int shadowOffset,int shadowColor);
        void onTextSizeChanged(int textSize);
    }
    /**
     * Opaque color with each RGB channel drawn from 0 to 255; a new Random is made on each call.
     */
    private int randomColor(){
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }
    public ColorFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ColorListener, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        colorListener = (ColorListener)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.color_tab, container, false);

        ColorPickerSeekBar clrSeek = (ColorPickerSeekBar) contentView.findViewById(R.id.text_color_seekbar);
        clrSeek.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Replacing the spanned text with the plain entered text drops the per-character
                // colors, so the single color set below shows on every character.
                if (multiColorEnabled) {
                    MyNormalTextActivity.previewText.setText(MyNormalTextActivity.enteredText);
                    multiColorEnabled =false;
                }
                // The picker slider's progress value is used directly as the color int.
                MyNormalTextActivity.previewText.setTextColor(progress);
                MyNormalTextActivity.previewText.invalidate();
                colorListener.onTextColorChanged(progress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ColorPickerSeekBar shadowColorSeekBar = (ColorPickerSeekBar) contentView.findViewById(R.id.shadow_color_seekbar);
        shadowColorSeekBar.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shadowColor = progress;
                // Blur radius is fixed at 1.5 and the shadow moves equally right and down by the
                // current offset.
                MyNormalTextActivity.previewText.setShadowLayer(1.5f,shadowOffset,shadowOffset,shadowColor);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        DiscreteSeekBar shadowSeekBar = (DiscreteSeekBar) contentView.findViewById(R.id.shadow_Seekbar);
        shadowSeekBar.setMax(100);
        shadowSeekBar.setProgress(0);
        shadowSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.ProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress 0..100 to an offset of 0..20; the cast truncates, so progress 7
                // gives 1.4, stored as 1.
                shadowOffset = (int)(progress * .2f);
                colorListener.onShadowChanged(shadowOffset,shadowColor);
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });

        DiscreteSeekBar textSizeSeekBar = (DiscreteSeekBar) contentView.findViewById(R.id.text_size);
        textSizeSeekBar.setMax(100);
        textSizeSeekBar.setProgress(45);
        textSizeSeekBar.setMin(0);
        // size for the initial progress of 45
        textSize = 47;
        textSizeSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.ProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress 0..100 to sizes 25..75; progress 45 gives 22.5, truncated to 22,
                // plus 25.
                textSize =  (int)(progress * .5f) +25;
                colorListener.onTextSizeChanged(textSize);
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
        ImageButton multiColorBtn = (ImageButton) contentView.findViewById(R.id.multi_color);
        multiColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiColorEnabled = true;
                // Built from the current text so the spans cover what is shown; the loop then adds
                // one span per character, each covering index i up to i+1 exclusive.
                Spannable spannable = new SpannableString(MyNormalTextActivity.previewText.getText());
                final int count = MyNormalTextActivity.previewText.length();
                for (int i = 0; i < count; ) {
                    final int next = i +1;
                    final ForegroundColorSpan color = new ForegroundColorSpan(randomColor());
                    spannable.setSpan(color, i,next, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    i = next;
                }
                // Setting it as SPANNABLE keeps the color spans on the view.
                MyNormalTextActivity.previewText.setText(spannable, TextView.BufferType.SPANNABLE);

            }
        });
        return contentView;
    }

}
