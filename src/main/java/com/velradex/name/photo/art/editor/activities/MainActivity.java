/*
 * Home screen of the editor: it sets up the app-wide helpers and ads, stores whether Wi-Fi or
 * mobile data is connected, and offers five cards. Tapping one of the four editing cards clears
 * any running bounce, records the wanted screen in pendingAction and runs a permission check. When
 * onAllowed fires, the card bounces, and the shared animation's end handler reads lastTargetId,
 * shows an ad through AdHelper and opens the matching screen once the ad closes. The permission
 * result callback reads pendingAction and navigates without the bounce. Back opens the exit
 * screen, and its result closes this one.
 */
package com.velradex.name.photo.art.editor.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.velradex.name.photo.art.editor.R;
import com.velradex.name.photo.art.editor.utils.AppUtils;
import com.velradex.name.photo.art.editor.exitpage_new.AdsLoader;
import com.velradex.name.photo.art.editor.exitpage_new.ExitActivity;
import com.velradex.name.photo.art.editor.exitpage_new.listener.AdsListener;
import com.velradex.name.photo.art.editor.h.AdManager;
import com.velradex.name.photo.art.editor.helper.AdHelper;

public class MainActivity extends AppCompatActivity {

    private CardView textStylesCardView;
    private CardView photoTextCardView;
    private CardView creationCardView;
    private CardView backgroundsCardView;
    private CardView moreAppsCardView;

    /**
     * One Animation instance is shared by all five cards and has a single listener, set in
     * onCreate, so lastTargetId is the only thing that tells the end handler which card was
     * tapped.
     */
    private Animation bounceAnimation;

    /**
     * Set just before a card starts the bounce and read in onAnimationEnd; it holds one of the
     * five id constants below.
     */
    private int lastTargetId;
    /**
     * Distinct compile-time constants, which lets them serve as case labels in onAnimationEnd; any
     * new id must differ from the others.
     */
    private final int textStylesId = 3458, photoTextId = 3460, creationId = 3462, backgroundsId = 3464, moreAppsId = 3466;

    private AdsLoader exitAd;
    /**
     * Static so other classes can read it through getAdShown without an instance; it becomes true
     * once the exit ad loader reports its ad loaded, and nothing here resets it.
     */
    static boolean adShown = false;
    /**
     * Starts true, so if neither Wi-Fi nor mobile data is connected the saved preference is true.
     */
    private boolean wifiPreferred = true;
    /**
     * Screen to open when a permission request returns: 1 text styles, 2 photo text, 3 creations,
     * 4 backgrounds. Each of the four card click handlers writes it before the permission check.
     */
    private int pendingAction;

    /**
     * False when there is no active network (getActiveNetworkInfo returns null) or when that
     * network is not connected.
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean getAdShown() {
        return adShown;
    }

    /**
     * Each start*Animation method records its card's id before starting the shared bounce, because
     * the listener reads lastTargetId only when the animation ends.
     */
    private void startTextStylesAnimation() {
        lastTargetId = textStylesId;
        textStylesCardView.startAnimation(bounceAnimation);
    }

    private void startPhotoTextAnimation() {
        lastTargetId = photoTextId;
        photoTextCardView.startAnimation(bounceAnimation);
    }

    private void startCreationAnimation() {
        lastTargetId = creationId;
        creationCardView.startAnimation(bounceAnimation);
    }

    private void startBackgroundsAnimation() {
        lastTargetId = backgroundsId;
        backgroundsCardView.startAnimation(bounceAnimation);
    }


    // --- Card View Animations ---
    private void clearCardAnimations() {
        // Stops the bounce on every card, More Apps included, before a new tap starts its own.
        textStylesCardView.clearAnimation();
        photoTextCardView.clearAnimation();
        creationCardView.clearAnimation();
        backgroundsCardView.clearAnimation();
        moreAppsCardView.clearAnimation();
    }

    // --- Save Wifi Or Mobile Preference ---
    private void saveWifiMobilePreference() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            // An empty array lets the loop below run zero times when the system service is null.
            NetworkInfo[] info = new NetworkInfo[0];
            if (connectivityManager != null) {
                info = connectivityManager.getAllNetworkInfo();
            }

            // Later entries win. With [WIFI connected, MOBILE connected] the result is false, and
            // with the order reversed it is true.
            for (NetworkInfo networkInfo : info) {
                if (networkInfo.getTypeName().equalsIgnoreCase("WIFI"))
                    if (networkInfo.isConnected())
                        wifiPreferred = true;

                if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (networkInfo.isConnected())
                        wifiPreferred = false;
            }

            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            // Stored under the key wifi_mobile in the default shared preferences; apply writes in
            // the background.
            editor.putBoolean("wifi_mobile", wifiPreferred);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadExitAdIfOnline() {
        // Both checks must pass, so ad-free users and offline devices skip loading the exit ad.
        if (!AppUtils.isAdFree(this) && isNetworkConnected(getApplicationContext())) {
            startExitAd();
        }
    }

    private void startExitAd() {
        // Only the exit-ad callback acts; it sets the static adShown flag.
        AdsListener adsListener = new AdsListener() {
            @Override
            public void onExitAdsLoaded() {
                adShown = true;
            }

            @Override
            public void onMainAdsLoaded() {
            }
        };
        exitAd = new AdsLoader(getApplicationContext(), adsListener);
        exitAd.start();
    }


    /**
     * Decodes a drawable downsampled by inSampleSize. On OutOfMemoryError it calls itself with the
     * sample size raised by 2, so a call with 2 tries 2, then 4, then 6, and so on until a decode
     * succeeds. Any other exception returns null.
     */
    public Bitmap decodeScaledBitmap(int inSampleSize, int resId) {
        Bitmap bitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            bitmap = BitmapFactory.decodeResource(getResources(), resId, options);
        } catch (OutOfMemoryError e) {
            bitmap = decodeScaledBitmap(inSampleSize + 2, resId);
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 40 comes back from the exit screen
        if (requestCode == 40) {
            // Finishes whatever the resultCode is, so any return from the exit screen also closes
            // this screen.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close this screen; it opens the exit screen with request code 40, which
        // onActivityResult handles.
        startActivityForResult(new Intent(MainActivity.this, ExitActivity.class), 40);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupApp(this, "Name And Photo Art Editor");
        AdHelper.init(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // Constructed only for its side effects; no reference is kept.
        new AdManager(getApplicationContext());

        if (!AppUtils.isAdFree(this)) {
            loadExitAdIfOnline();
        }
        // Runs on each creation and refreshes the stored wifi_mobile flag.
        saveWifiMobilePreference();

        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);

        textStylesCardView = (CardView) findViewById(R.id.text_styles_card_view);
        photoTextCardView = (CardView) findViewById(R.id.photo_txt_card_view);
        creationCardView = (CardView) findViewById(R.id.creation_card_view_start);
        backgroundsCardView = (CardView) findViewById(R.id.backgrounds_card_view);
        moreAppsCardView = (CardView) findViewById(R.id.more_app_card_view);
        ImageView titleImage = (ImageView) findViewById(R.id.img_view_title);

        // If the full-size title image runs out of memory, a copy decoded at half resolution
        // (inSampleSize 2) or smaller is used instead.
        try {
            titleImage.setImageResource(R.drawable.main_page_title);
        } catch (OutOfMemoryError e) {
            titleImage.setImageBitmap(decodeScaledBitmap(2, R.drawable.main_page_title));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The four permission-gated cards all use the same order: clear running bounces, record
        // pendingAction, then check the permission. The bounce starts only inside onAllowed.
        textStylesCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearCardAnimations();
                pendingAction = 1;
                AppUtils.checkPermission(MainActivity.this, new AppUtils.PermissionCheckCallback() {
                    @Override
                    public void onAllowed() {
                        startTextStylesAnimation();
                    }
                });

            }
        });
        photoTextCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearCardAnimations();
                pendingAction = 2;
                AppUtils.checkPermission(MainActivity.this, new AppUtils.PermissionCheckCallback() {
                    @Override
                    public void onAllowed() {
                        startPhotoTextAnimation();
                    }
                });
            }
        });
        creationCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearCardAnimations();
                pendingAction = 3;
                AppUtils.checkPermission(MainActivity.this, new AppUtils.PermissionCheckCallback() {
                    @Override
                    public void onAllowed() {
                        startCreationAnimation();
                    }
                });
            }
        });
        backgroundsCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearCardAnimations();
                pendingAction = 4;
                AppUtils.checkPermission(MainActivity.this, new AppUtils.PermissionCheckCallback() {
                    @Override
                    public void onAllowed() {
                        startBackgroundsAnimation();
                    }
                });

            }
        });
        // More Apps needs no permission, so it sets lastTargetId and bounces at once without
        // touching pendingAction.
        moreAppsCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearCardAnimations();
                lastTargetId = moreAppsId;
                moreAppsCardView.startAnimation(bounceAnimation);
            }
        });

        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each case navigates inside onAdClosed, so the next screen opens only after
                // AdHelper calls back.
                switch (lastTargetId) {
                    case textStylesId:
                        AdHelper.showAd(MainActivity.this, new AdHelper.AdCallback() {
                            @Override
                            public void onAdClosed() {
                                Intent intent = new Intent(MainActivity.this, MyFirstTextEnterActivity.class);
                                startActivity(intent);
                            }
                        }, 1);
                        break;
                    case photoTextId:
                        AdHelper.showAd(MainActivity.this, new AdHelper.AdCallback() {
                            @Override
                            public void onAdClosed() {
                                Intent intent = new Intent(MainActivity.this, MyFirstPhotoTextActivity.class);
                                startActivity(intent);
                            }
                        }, 2);
                        break;
                    case creationId:
                        AdHelper.showAd(MainActivity.this, new AdHelper.AdCallback() {
                            @Override
                            public void onAdClosed() {
                                Intent intent = new Intent(MainActivity.this, MyCreationsActivity.class);
                                startActivity(intent);
                            }
                        }, 3);
                        break;
                    case backgroundsId:
                        AdHelper.showAd(MainActivity.this, new AdHelper.AdCallback() {
                            @Override
                            public void onAdClosed() {
                                Intent intent = new Intent(MainActivity.this, BackgroundsActivity.class);
                                // This pair of string extras is passed to BackgroundsActivity, and
                                // the permission-result path below passes the same pair.
                                intent.putExtra("check_bgs_way", "forward");
                                intent.putExtra("to_bgs_in_first", "normal");
                                startActivity(intent);
                            }
                        }, 0);
                        break;
                    case moreAppsId:
                        // Tries the store app's market URI first. If no activity handles it,
                        // startActivity throws and the URL from the more_apps string resource is
                        // tried. A toast is shown if that also fails.
                        try {
                            Uri marketUri = Uri.parse("market://search?q=pub:Sample%20Studio&;hl=en");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(marketUri);
                            startActivity(intent);
                        } catch (Exception e) {
                            try {
                                Uri marketUri = Uri.parse(getString(R.string.more_apps));
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(marketUri);
                                startActivity(intent);
                            } catch (Exception ex) {
                                Toast.makeText(MainActivity.this, "Unable to open play store", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The listener passed here decides what happens after the permission result.
        AppUtils.handlePermissionResult(this, requestCode, permissions, grantResults,
                new AppUtils.PermissionResultListener() {
                    @Override
                    public void onGranted() {
                        // Mirrors the animation end handler without the bounce, keyed by
                        // pendingAction instead of lastTargetId. A pendingAction of 0, before any
                        // card was tapped, matches no case.
                        switch (pendingAction) {
                            case 1:
                                AdHelper.showAd(MainActivity.this, new AdHelper.AdCallback() {
                                    @Override
                                    public void onAdClosed() {
                                        Intent intent = new Intent(MainActivity.this, MyFirstTextEnterActivity.class);
                                        startActivity(intent);
                                    }
                                }, 1);
                                break;
                            case 2:
                                AdHelper.showAd(MainActivity.this, new AdHelper.AdCallback() {
                                    @Override
                                    public void onAdClosed() {
                                        Intent intent = new Intent(MainActivity.this, MyFirstPhotoTextActivity.class);
                                        startActivity(intent);
                                    }
                                }, 2);
                                break;
                            case 3:
                                AdHelper.showAd(MainActivity.this, new AdHelper.AdCallback() {
                                    @Override
                                    public void onAdClosed() {
                                        Intent intent = new Intent(MainActivity.this, MyCreationsActivity.class);
                                        startActivity(intent);
                                    }
                                }, 3);
                                break;
                            case 4:
                                AdHelper.showAd(MainActivity.this, new AdHelper.AdCallback() {
                                    @Override
                                    public void onAdClosed() {
                                        Intent intent = new Intent(MainActivity.this, BackgroundsActivity.class);
                                        intent.putExtra("check_bgs_way", "forward");
                                        intent.putExtra("to_bgs_in_first", "normal");
                                        startActivity(intent);
                                    }
                                }, 0);
                                break;
                        }
                        // The exit ad load is tried again after a grant and after a WRITE denial
                        // below; other denial types skip it.
                        loadExitAdIfOnline();
                    }

                    @Override
                    public void onDenied(AppUtils.PermissionType type) {
                        if (type == AppUtils.PermissionType.WRITE) {
                            loadExitAdIfOnline();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with AdHelper.init in onCreate.
        AdHelper.release();
    }
}
