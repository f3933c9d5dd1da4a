package com.velradex.name.photo.art.editor.bgAnimation;

import java.util.ArrayList;
import java.util.List;

/** What the FloatingMenu shows: its entries, the size of one entry and whether it animates in. */
public class MenuParams {
    private int menuHeight;
    private List<MenuObject> menuObjects = new ArrayList<MenuObject>();
    private boolean animated = true;

    public void setMenuHeight(int menuHeight) {
        this.menuHeight = menuHeight;
    }

    public int getMenuHeight() {
        return menuHeight;
    }

    public void setMenuObjects(List<MenuObject> menuObjects) {
        this.menuObjects = menuObjects;
    }

    public List<MenuObject> getMenuObjects() {
        return menuObjects;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public boolean isAnimated() {
        return animated;
    }
}
