/*
 * Shows a list of twenty font samples, each drawn in its own font loaded from the fonts folder in
 * the app's assets, and reports the chosen Typeface to the host activity through FontListener.
 * fontFileNames, sampleTexts and the labels in setFontDescription are parallel by index, so a list
 * position picks the font file, the sample text and the spoken label together. Font 0 is applied
 * in onCreate, so the host gets a typeface before any row is tapped. A tap applies that row's font
 * and redraws the list so only the tapped row's radio button is checked.
 */
package com.velradex.name.photo.art.editor.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velradex.name.photo.art.editor.R;

public class FontFragment extends Fragment {
    /**
     * Last typeface loaded by applyFont, public so other code can read the current choice.
     */
    public Typeface typeface;
    private FontListener fontListener;

    public interface FontListener {
        void onFontChanged(Typeface typeface);
    }

    /**
     * Asset file names under fonts/, indexed by list position; they must keep the same length and
     * order as sampleTexts and the cases in setFontDescription.
     */
    private static String[] fontFileNames = {"AlexBrush-Regular.ttf", "actionj.ttf", "barbatrick.ttf",
            "BRICK.TTF", "BroadcastTitling.ttf", "Casper.ttf", "chant.ttf", "CHLORINR.TTF",
            "ChopinScript.ttf", "DancingScript-Bold.otf", "earwig factory rg.ttf", "Eutemia.ttf",
            "glazkrak.ttf", "giant tigers.ttf", "HOMOARAK.TTF", "GreatVibes-Regular.ttf", "If.ttf",
            "induction.ttf", "James Almacen.ttf", "LittleLordFontleroyNF.ttf"};
    /**
     * Its length sets the row count, so each entry here needs a matching font file at the same
     * index.
     */
    private String[] sampleTexts = {"ABCDEF", "ABCDEF", "ABCDEF", "ABCDEF", "ABCDEF", "ABCDEF", "ABCDEF",
            "ABCDEF", "ABCDEF", "ABCDEF", "ABCDEF", "ABCDEF", "ABCDEF", "ABCDEF", "ABCDEF", "ABCDEF",
            "ABCDEF", "ABCDEF", "ABCDEF", "ABCDEF",};


    public FontFragment() {
        // Required empty public constructor
    }

    /**
     * Loads the font file at the given index from assets and passes it to the listener; an index
     * past fontFileNames throws ArrayIndexOutOfBoundsException. It needs the fragment attached,
     * both for getActivity and for the listener set in onAttach.
     */
    private void applyFont(int id) {
        typeface = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/" + fontFileNames[id]);
        fontListener.onFontChanged(typeface);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FontListener, or this cast throws ClassCastException.
        fontListener = (FontListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.font_tab, container, false);
        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        listView.setAdapter(new FontAdapter());
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so the listener is already set when the default font is reported.
        applyFont(0);
    }

    @SuppressWarnings("ConstantConditions")
    public class FontAdapter extends BaseAdapter {
        /**
         * Built when the adapter is constructed, so the fragment must already be attached to an
         * activity.
         */
        private final LayoutInflater inflater = LayoutInflater.from(getActivity());
        /**
         * clickedIndex marks the row drawn with a checked radio button; selectedIndex stays 0 and
         * its check in getView is overridden right after.
         */
        int selectedIndex = 0, clickedIndex = 0;


        /**
         * Set only on the first tap, to that row's radio button, and unchecked on later taps; the
         * redraw from notifyDataSetChanged then decides what is checked.
         */
        RadioButton selectedRadio;

        @Override
        public int getCount() {
            return sampleTexts.length;
        }

        @Override
        public Object getItem(int position) {
            return getSampleText(position);
        }

        public String getSampleText(int position) {
            return sampleTexts[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused.
            View layout = inflater.inflate(R.layout.layout, parent, false);
            final TextView tv = (TextView) layout.findViewById(R.id.check1);
            final RadioButton radioButton = (RadioButton) layout.findViewById(R.id.radiobutton);
            radioButton.setChecked(position == selectedIndex);
            radioButton.setTag(sampleTexts[position]);
            // Overrides the selectedIndex check above, so only clickedIndex decides the checked
            // state.
            if (clickedIndex == position) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
            tv.setText(sampleTexts[position]);
            View touchLayout = layout.findViewById(R.id.touch);
            setFontDescription(touchLayout, position);
            touchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedRadio != null) {
                        selectedRadio.setChecked(false);
                    } else {
                        selectedRadio = radioButton;
                        selectedRadio.setChecked(true);
                    }
                    // Recording the index before notifyDataSetChanged makes the rebuilt rows check
                    // only this position.
                    clickedIndex = position;
                    applyFont(position);
                    notifyDataSetChanged();
                }
            });
            // Each row loads its typeface from assets anew every time it is drawn.
            tv.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontFileNames[position]));
            return layout;
        }

        /**
         * Gives each row's tap target a spoken accessibility label by position; positions outside
         * 0..19 get none.
         */
        private void setFontDescription(View touchLayout, int position) {
            switch (position) {
                case 0:
                    touchLayout.setContentDescription("AlexBrush Regular font");
                    break;
                case 1:
                    touchLayout.setContentDescription("action font");
                    break;
                case 2:
                    touchLayout.setContentDescription("barbatrick font");
                    break;
                case 3:
                    touchLayout.setContentDescription("BRICK font");
                    break;
                case 4:
                    touchLayout.setContentDescription("BroadcastTitling font");
                    break;
                case 5:
                    touchLayout.setContentDescription("Casper font");
                    break;
                case 6:
                    touchLayout.setContentDescription("chant font");
                    break;
                case 7:
                    touchLayout.setContentDescription("CHLORINR font");
                    break;
                case 8:
                    touchLayout.setContentDescription("ChopinScript font");
                    break;
                case 9:
                    touchLayout.setContentDescription("DancingScript Bold font");
                    break;
                case 10:
                    touchLayout.setContentDescription("earwig factory font");
                    break;
                case 11:
                    touchLayout.setContentDescription("Eutemia font");
                    break;
                case 12:
                    touchLayout.setContentDescription("glazkrak font");
                    break;
                case 13:
                    touchLayout.setContentDescription("giant tigers font");
                    break;
                case 14:
                    touchLayout.setContentDescription("HOMOARAK font");
                    break;
                case 15:
                    touchLayout.setContentDescription("GreatVibes Regular font");
                    break;
                case 16:
                    touchLayout.setContentDescription("If font");
                    break;
                case 17:
                    touchLayout.setContentDescription("induction font");
                    break;
                case 18:
                    touchLayout.setContentDescription("James Almacen font");
                    break;
                case 19:
                    touchLayout.setContentDescription("LittleLord Fontleroy font");
                    break;
            }
        }
    }
}
