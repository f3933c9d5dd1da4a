package com.velradex.name.photo.art.editor.exitpage_new.listener;

public interface AdsListener {
    // the exit screen's apps were saved
    void onExitAdsLoaded();

    // the main screen's apps were saved
    void onMainAdsLoaded();
}
