/*
 * Builds one row per entry of the "exit_ads" array in the JSON text that AdsLoader.readAdsFile(0)
 * returns. A row's icon is read from the .AdsData/apps folder only when hasIconFile reports that
 * the file exists. If parsing adds no rows, the rows come from AdsLoader.appNames and storeLinks,
 * without icons. Tapping a row opens its store link, and the confirm button sets RESULT_OK and
 * closes the screen.
 */
package com.velradex.name.photo.art.editor.exitpage_new;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velradex.name.photo.art.editor.R;

import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The exit screen: the promoted apps AdsLoader saved (or its built-in list) and a confirm button that ends the app
public class ExitActivity extends AppCompatActivity {

    private LinearLayout appsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        appsLayout = (LinearLayout) findViewById(R.id.exit_apps_layout);

        AdsLoader adsLoader = new AdsLoader(getApplicationContext(), null);
        String iconsDir = Environment.getExternalStorageDirectory() + "/.AdsData/apps/";
        // A JSONException stops the loop at the failing entry; rows added before it stay, so the
        // built-in list is used only when none were added.
        try {
            JSONArray exitAds = new JSONObject(adsLoader.readAdsFile(0)).getJSONArray("exit_ads");
            for (int i = 0; i < exitAds.length(); i++) {
                JSONObject item = exitAds.getJSONObject(i);
                String iconName = item.getString("app_icon_link");
                // A null icon leaves the row with the image its layout defines.
                Bitmap icon = adsLoader.hasIconFile(iconName) ? loadIcon(iconsDir + iconName) : null;
                addApp(item.getString("app_name"), icon, item.getString("app_play_store_link"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // nothing saved yet: the built-in list
        if (appsLayout.getChildCount() == 0) {
            // storeLinks is read at the index of appNames, so it must have at least as many
            // entries.
            for (int i = 0; i < AdsLoader.appNames.length; i++) {
                addApp(AdsLoader.appNames[i], null, AdsLoader.storeLinks[i]);
            }
        }

        findViewById(R.id.exit_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private Bitmap loadIcon(String path) {
        // try-with-resources closes the stream on every path; a read error gives null, just like
        // undecodable data.
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void addApp(String name, Bitmap icon, final String storeLink) {
        // Inflated against appsLayout for its layout parameters but not attached; it is added at
        // the end, after its listener is set.
        View row = getLayoutInflater().inflate(R.layout.exit_app_item, appsLayout, false);
        ((TextView) row.findViewById(R.id.exit_app_name)).setText(name);
        if (icon != null)
            ((ImageView) row.findViewById(R.id.exit_app_icon)).setImageBitmap(icon);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Any failure to start the view intent, such as no app to handle the link,
                    // ends in a toast instead of a crash.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink)));
                } catch (Exception e) {
                    Toast.makeText(ExitActivity.this, "Unable to open play store", Toast.LENGTH_SHORT).show();
                }
            }
        });
        appsLayout.addView(row);
    }
}
