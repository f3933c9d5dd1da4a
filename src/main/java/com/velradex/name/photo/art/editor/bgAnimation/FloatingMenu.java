/*
 * Shows a dialog fragment that dims the whole screen and lays out two columns in the top end
 * corner: titles on the left and item views on the right, one of each per MenuObject in list
 * order. The position of a tapped view inside its column is that entry's index. That index goes to
 * the click or long-click listener, and then the menu dismisses itself. Build it with create so
 * menuParams is set, then set the listeners on the same instance.
 */
package com.velradex.name.photo.art.editor.bgAnimation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velradex.name.photo.art.editor.bgAnimation.listener.OnIndexedClickListener;
import com.velradex.name.photo.art.editor.bgAnimation.listener.OnIndexedLongClickListener;

import java.util.List;

/** A full-screen menu over the toolbar: a column of icon items, each with its title on the left; a tap reports the item's index and closes it. */
public class FloatingMenu extends DialogFragment implements View.OnClickListener, View.OnLongClickListener {
    public static final String MENU_TAG = "FloatingMenu";

    private MenuParams menuParams;
    private OnIndexedClickListener clickListener;
    private OnIndexedLongClickListener longClickListener;

    public static FloatingMenu create(MenuParams menuParams) {
        FloatingMenu menu = new FloatingMenu();
        menu.menuParams = menuParams;
        return menu;
    }

    public void setOnIndexedClickListener(OnIndexedClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnIndexedLongClickListener(OnIndexedLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame plus a translucent theme lets the root built below cover the whole screen over
        // the activity.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
        if (menuParams == null) {
            // re-created by the system (its params are not saved): close it, the activity builds a new one
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Matches the dismissal in onCreate: a re-created menu builds no views.
        if (menuParams == null) return null;
        Context context = getActivity();
        FrameLayout root = new FrameLayout(context);
        // Alpha 0x99 is 153 of 255, so this is about 60% black over the screen behind.
        root.setBackgroundColor(0x99000000);
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(wrapper, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        LinearLayout textColumn = new LinearLayout(context);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        textColumn.setGravity(Gravity.END);
        LinearLayout itemColumn = new LinearLayout(context);
        itemColumn.setOrientation(LinearLayout.VERTICAL);
        wrapper.addView(textColumn);
        wrapper.addView(itemColumn);
        int size = menuParams.getMenuHeight();
        List<MenuObject> menuObjects = menuParams.getMenuObjects();
        for (int i = 0; i < menuObjects.size(); i++) {
            MenuObject menuObject = menuObjects.get(i);
            View text = MenuItemViewFactory.createTextView(context, menuObject, size, this, this);
            // The last flag is false only for the final entry. Both views get this fragment as
            // their click and long-click listener.
            View item = MenuItemViewFactory.createItemLayout(context, menuObject, size, this, this, i != menuObjects.size() - 1);
            textColumn.addView(text);
            itemColumn.addView(item);
            if (menuParams.isAnimated()) {
                animateIn(text, i);
                animateIn(item, i);
            }
        }
        return root;
    }

    private void animateIn(View view, int index) {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200L);
        // Entries fade in one after another: with 200 ms each and a 50 ms stagger, entry 3 starts
        // at 150 ms and is fully shown at 350 ms.
        animation.setStartOffset(index * 50L);
        view.startAnimation(animation);
    }

    private int indexOf(View view) {
        // For the views added in onCreateView this equals the entry's position, because each
        // column gets exactly one child per MenuObject, in the same order.
        return ((ViewGroup) view.getParent()).indexOfChild(view);
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onIndexedClick(view, indexOf(view));
        }
        // Dismisses even when no listener is set, so any tap closes the menu.
        dismiss();
    }

    @Override
    public boolean onLongClick(View view) {
        if (longClickListener != null) {
            longClickListener.onIndexedLongClick(view, indexOf(view));
        }
        dismiss();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
