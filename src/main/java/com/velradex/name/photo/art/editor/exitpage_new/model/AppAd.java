/*
 * Holds one promoted app's name, icon link, local icon path, store link and version number, each
 * with a getter and a setter.
 */
package com.velradex.name.photo.art.editor.exitpage_new.model;

public class AppAd {
    private String name;
    private String iconLink;
    private String iconPath;
    private String storeLink;
    private int version;

    /**
     * Builds a new AppAd from the fields of other only, so this instance is neither read nor
     * changed. The Strings are shared references, which is harmless because String is immutable.
     */
    public AppAd copy(AppAd other) {
        AppAd app = new AppAd();
        app.name = other.name;
        app.iconLink = other.iconLink;
        app.iconPath = other.iconPath;
        app.storeLink = other.storeLink;
        app.version = other.version;
        return app;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getStoreLink() {
        return storeLink;
    }

    public void setStoreLink(String storeLink) {
        this.storeLink = storeLink;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
