/*
 * Builds the views of one menu entry from a MenuObject: a square RelativeLayout holding a padded
 * icon and an optional bottom divider, plus a separate title TextView. Each builder checks the
 * MenuObject's image or background sources in a fixed order and uses the first one set. When none
 * is set, it falls back to resource defaults. Click and long-click listeners are attached to the
 * layout and to the text view.
 */
package com.velradex.name.photo.art.editor.bgAnimation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velradex.name.photo.art.editor.R;

public class MenuItemViewFactory {
    /**
     * Image source order: a non-zero colour beats a resource id, then a bitmap, then a drawable.
     * With none set, the button shows no image.
     */
    public static ImageView createIconView(Context context, MenuObject menuObject) {
        ImageView imageView = new ImageButton(context);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        imageView.setPadding((int) context.getResources().getDimension(R.dimen.menu_item_padding), (int) context.getResources().getDimension(R.dimen.menu_item_padding), (int) context.getResources().getDimension(R.dimen.menu_item_padding), (int) context.getResources().getDimension(R.dimen.menu_item_padding));
        // Neither clickable nor focusable, so touches fall through to the enclosing item layout
        // and its listeners.
        imageView.setClickable(false);
        imageView.setFocusable(false);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        if (menuObject.getColor() != 0) {
            imageView.setImageDrawable(new ColorDrawable(menuObject.getColor()));
        } else if (menuObject.getResource() != 0) {
            imageView.setImageResource(menuObject.getResource());
        } else if (menuObject.getBitmap() != null) {
            imageView.setImageBitmap(menuObject.getBitmap());
        } else if (menuObject.getDrawable() != null) {
            imageView.setImageDrawable(menuObject.getDrawable());
        }
        imageView.setScaleType(menuObject.getScaleType());
        return imageView;
    }

    /**
     * Square of menuLayoutSize on each side. Background order: an explicit colour when
     * getBgColorSetting is not -1, then a drawable, then a resource id, otherwise the
     * menu_item_background colour.
     */
    public static RelativeLayout createItemLayout(Context context, MenuObject menuObject, int menuLayoutSize, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener, boolean withDivider) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(menuLayoutSize, menuLayoutSize));
        relativeLayout.setOnClickListener(onClickListener);
        relativeLayout.setOnLongClickListener(onLongClickListener);
        relativeLayout.addView(createIconView(context, menuObject));
        // Added after the icon, so the divider draws over the icon's bottom edge.
        if (withDivider) {
            relativeLayout.addView(createDivider(context, menuObject));
        }
        if (menuObject.getBgColorSetting() != -1) {
            relativeLayout.setBackgroundColor(menuObject.getBgColor());
        } else if (menuObject.getBgDrawable() != null) {
            // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                relativeLayout.setBackgroundDrawable(menuObject.getBgDrawable());
            } else {
                relativeLayout.setBackground(menuObject.getBgDrawable());
            }
        } else if (menuObject.getBgResource() != 0) {
            relativeLayout.setBackgroundResource(menuObject.getBgResource());
        } else {
            relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.menu_item_background));
        }
        return relativeLayout;
    }

    public static TextView createTextView(Context context, MenuObject menuObject, int menuLayoutSize, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, menuLayoutSize));
        textView.setOnClickListener(onClickListener);
        textView.setOnLongClickListener(onLongClickListener);
        textView.setText(menuObject.getTitle());
        textView.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.text_right_padding), 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // A text colour of 0 means white. Any other value goes to ContextCompat.getColor, so it
        // must be a colour resource id, not a colour value.
        textView.setTextColor(ContextCompat.getColor(context, menuObject.getTextColor() == 0 ? android.R.color.white : menuObject.getTextColor()));
        // Non-positive styles fall back to TextView_DefaultStyle. The style is applied after
        // setTextColor, so a text colour defined in the style replaces the one set above.
        int style = menuObject.getTextAppearanceStyle() > 0 ? menuObject.getTextAppearanceStyle() : R.style.TextView_DefaultStyle;
        // The single-argument setTextAppearance exists only from API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            textView.setTextAppearance(context, style);
        } else {
            textView.setTextAppearance(style);
        }
        return textView;
    }

    public static View createDivider(Context context, MenuObject menuObject) {
        View divider = new View(context);
        // Full width and divider_height tall, pinned to the bottom edge of the item layout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.divider_height));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        divider.setLayoutParams(layoutParams);
        // Being clickable, the divider takes touches over its strip instead of passing them to the
        // item layout.
        divider.setClickable(true);
        // Integer.MAX_VALUE marks an unset divider colour and selects divider_color; other values
        // are read as colour resource ids.
        divider.setBackgroundColor(ContextCompat.getColor(context, menuObject.getDividerColor() == Integer.MAX_VALUE ? R.color.divider_color : menuObject.getDividerColor()));
        return divider;
    }
}
