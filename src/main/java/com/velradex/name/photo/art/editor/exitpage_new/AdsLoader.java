/*
 * Keeps a local cache of promoted-app ads, a main list and an exit list, in step with a remote
 * feed, on a background thread. run calls loadAds, which reads the cached JSON files from external
 * storage and parses them. If a network is up, it then fetches the remote app catalog and the
 * selected app-number lists. A newer catalog replaces the cached one, and mergeAds rebuilds both
 * ad lists from the remote numbers, downloading missing or newer icons into the apps directory.
 * Changed lists are written back as JSON and the listener is called after each list save, while
 * change flags and version snapshots held in fields carry state between these steps.
 */
package com.velradex.name.photo.art.editor.exitpage_new;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.velradex.name.photo.art.editor.exitpage_new.listener.AdsListener;
import com.velradex.name.photo.art.editor.exitpage_new.model.AppAd;
import com.velradex.name.photo.art.editor.exitpage_new.model.AppIdList;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Thread so that start runs the whole load off the caller's thread; the change flags below
 * are only ever set to true in this class, so one instance serves one load.
 */
public class AdsLoader extends Thread {
    // remote list of all promoted apps
    public static String allAppsUrl = "https://ads-storage.example/feed/allapps.txt";
    // remote list of the selected app numbers
    public static String selectedAppsUrl = "https://ads-storage.example/feed/selectedapps.txt";

    // Play Store links of the promoted apps
    public static String[] storeLinks = {
            "market://details?id=com.example.funny_photo_editor",
            "market://details?id=com.example.romantic.photo.frames",
            "market://details?id=com.example.waterfall.photoframes",
            "market://details?id=com.example.photoframes.text.collage",
            "market://details?id=com.example.gif.maker.editor",
            "market://details?id=com.example.aquarium.live.wallpaper.free",
            "market://details?id=com.example.love_photo_frames_hd",
            "market://details?id=com.example.waterfall.photoframes2",
            "market://details?id=com.example.pic.frames.collage"};

    // display names of the promoted apps
   public static String[] appNames = {"Funny Photo Editor",
            "Romantic Love Photo Frames",
            "Waterfall Photo Frames",
            "Photo Editor All",
            "Gif Maker",
            "Aquarium Live Wallpaper",
            "Love Photo Frames HD",
            "Waterfall Photo Frames 2",
            "Pic Frames Collage"};

    /**
     * Used for connectivity checks; the merge methods pass it down only so it reaches
     * downloadFile.
     */
    private Context context;
    /**
     * Receives onMainAdsLoaded and onExitAdsLoaded from notifyListener, called on this loader
     * thread.
     */
    private AdsListener listener;
    /**
     * Null until loadAds sets it to ".png"; it is appended to each app number to form both the
     * icon file name and the catalog icon link that findAdIndex matches, e.g. number 12 gives
     * 12.png.
     */
    private String iconSuffix;

    /**
     * JSON keys used both when parsing the cached and server text and when writing the caches
     * back, so changing one alters the format on both sides and existing cache files would no
     * longer parse.
     */
    private String nameKey = "app_name";
    private String playStoreKey = "app_play_store_link";
    private String iconLinkKey = "app_icon_link";
    private String versionKey = "version_number";
    private String localIconKey = "local_path_for_app_icon";
    /**
     * Key of the comma-separated app number string inside the exit_ads, main_ads or share_ads
     * object.
     */
    private String appNumbersKey = "app_numbers";

    /**
     * Cache files on shared external storage under a hidden .AdsData directory; the save methods
     * create parent directories before writing, and the read methods treat a missing file as an
     * empty string.
     */
    private String appNumbersFile = Environment.getExternalStorageDirectory() + "/.AdsData/scripts/vs_appsnumbers.txt";
    private String mainAdsFile = Environment.getExternalStorageDirectory() + "/.AdsData/scripts/vs_mainAds.txt";
    private String exitAdsFile = Environment.getExternalStorageDirectory() + "/.AdsData/scripts/vs_exitAds.txt";
    private String allAppsFile = Environment.getExternalStorageDirectory() + "/.AdsData/scripts/vs_allapps.txt";

    /**
     * The trailing separator lets appsDir + fileName name a child file, and isInsideDir checks
     * downloads against the canonical form of this directory.
     */
    private String appsDir = Environment.getExternalStorageDirectory()+"/.AdsData/apps/";

    /**
     * Icons are fetched from this base followed by the icon file name, and the same name is used
     * for the local copy under appsDir.
     */
    public static String iconBaseUrl = "https://ads-storage.example/feed/pngs/";
    /**
     * Per-list change flags, set by mergeAds and updateAdEntry and read by mergeAds to decide
     * which files to save and therefore which listener callbacks fire.
     */
    private boolean mainChanged = false;
    private boolean exitChanged = false;
    private boolean appNumbersChanged = false;
    /**
     * Snapshots of the exit and main lists taken at the start of a steady-state merge; findVersion
     * reads earlier versions from them, and mergeAds clears them when it finishes.
     */
    private ArrayList<AppAd> oldExitAds = new ArrayList<>();
    private ArrayList<AppAd> oldMainAds = new ArrayList<>();

    /**
     * Only stores the two references; nothing is read or fetched until the thread is started.
     */
    public AdsLoader(Context context, AdsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Linear search comparing each entry's icon link exactly with iconName. When nothing matches,
     * or the list is empty, it returns 0, so callers then read the first catalog entry, and get on
     * an empty list throws IndexOutOfBoundsException. Example: icon links [3.png, 7.png] with
     * 7.png give 1, with 9.png give 0.
     */
    private int findAdIndex(ArrayList<AppAd> list, String iconName){
        for(int i = 0; i < list.size(); i++){
            AppAd temp = list.get(i);
            if(temp.getIconLink().equals(iconName))
                return i;
        }
        return 0;
    }

    /**
     * Returns the absolute path of the saved file; null when offline, when the target falls
     * outside appsDir, or when any I/O step fails; and an empty string when link is null. The
     * network check runs before the null check, so offline always yields null.
     */
    private String downloadFile(String link, String fileName, Context context){
        if(!isNetworkAvailable(context))
            return null;

        if(link == null)
            return "";

        URL url = null;
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        String resultPath = null;
        try {
            // fileName is appended to appsDir, so a name holding path parts could point elsewhere;
            // isInsideDir rejects that before any connection is made.
            File file = new File(appsDir + fileName);
            if (!isInsideDir(new File(appsDir), file))
                return null;
            url = new URL(link);
            urlConnection = (HttpURLConnection) url.openConnection();
            // The connection and input stream are opened before the old file is deleted, so a
            // failed request leaves the previous icon on disk.
            inputStream = urlConnection.getInputStream();
            // Creates appsDir on the first download.
            file.getParentFile().mkdirs();

            if (file.exists())
                file.delete();

            fileOutputStream = new FileOutputStream(file);

            // Copies in 2048-byte chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[2048];
            int bytes;
            while ((bytes = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, bytes);
            }

            fileOutputStream.flush();
            // resultPath is set only after the full copy and flush, so an exception at any earlier
            // step leaves the result null.
            resultPath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // The partial file is removed only when the output stream had been opened; failures
            // before that point never touched the older file.
            if (fileOutputStream != null)
                new File(appsDir + fileName).delete();
        }finally {
            // Each resource is closed in its own try, so one failing close does not skip the
            // others.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return resultPath;
    }

    /**
     * Compares canonical paths, which resolve '..' segments and symbolic links, and requires a
     * separator after the base so a sibling such as .AdsData/apps2/x.png does not pass as inside
     * .AdsData/apps; the directory itself also fails. getCanonicalPath may throw IOException,
     * which downloadFile's catch turns into a null result.
     */
    private boolean isInsideDir(File dir, File file) throws IOException {
        String basePath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath + File.separator);
    }

    /**
     * Returns the cached catalog as one string with line breaks dropped, which JSON parsing
     * tolerates. A missing file gives an empty string, and an I/O error mid-read also gives an
     * empty string rather than partial text; loadAds treats empty as no cache.
     */
    public String readAllAppsFile(){
        StringBuilder returnString = new StringBuilder();
        BufferedReader br = null;
        File fin = new File(allAppsFile);
        if (fin.exists()) {
            try {
                br = new BufferedReader(new FileReader(fin));
                String line = null;
                while ((line = br.readLine()) != null) {
                    returnString.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if(returnString.length()>0)
                    returnString.delete(0, returnString.length());
            }finally {
                if(br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return returnString.toString();
    }

    /**
     * adType 0 reads the exit list file and 1 the main list file; any other value has no file and
     * returns an empty string. Reading and error handling match readAllAppsFile.
     */
    public String readAdsFile(int adType){
        StringBuilder returnString = new StringBuilder();
        BufferedReader br = null;
        File fin = null;
        if(adType == 0){
            fin = new File(exitAdsFile);
        }else if(adType == 1){
            fin = new File(mainAdsFile);
        }
        if (fin != null && fin.exists()) {
            try {
                br = new BufferedReader(new FileReader(fin));
                String line = null;
                while ((line = br.readLine()) != null) {
                    returnString.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if(returnString.length()>0)
                    returnString.delete(0, returnString.length());
            }finally {
                if(br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return returnString.toString();
    }

    /**
     * Checks only that a file with that name exists under appsDir, not its size or content;
     * updateAdEntry relies on this to decide between downloading and reusing.
     */
    public boolean hasIconFile(String iconName){
        String iconPath = appsDir + "/" + iconName;
        File fin = new File(iconPath);
        if(fin.exists()){
            return true;
        }
        return false;
    }

    /**
     * adType 0 reads the exit_ads array, 1 main_ads, anything else share_ads, and all three
     * branches build entries the same way. Name, icon link, store link and version are required: a
     * missing one throws JSONException, which ends the loop, so the result holds only the entries
     * before the bad one. Example: items 0 and 1 complete, item 2 without a version gives a
     * two-entry list.
     */
    private ArrayList<AppAd> parseAdsByType(String jsonString, int adType){
        ArrayList<AppAd> resultArrayList = new ArrayList<>();
        if(adType == 0){
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if(jsonObject != JSONObject.NULL){
                    JSONArray jsonArray = jsonObject.getJSONArray("exit_ads");
                    if(jsonArray != null && jsonArray.length()>0){
                        for(int i = 0; i < jsonArray.length(); i++){
                            JSONObject item = jsonArray.getJSONObject(i);
                            if(item != JSONObject.NULL) {
                                AppAd temp = new AppAd();
                                temp.setName(item.getString(nameKey));
                                temp.setIconLink(item.getString(iconLinkKey));
                                // The local icon path is optional; its absence is caught here so
                                // the entry is still added, just without a path.
                                try {
                                    String path = item.getString(localIconKey);
                                    if(path != null)
                                        temp.setIconPath(path);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                temp.setStoreLink(item.getString(playStoreKey));
                                temp.setVersion(item.getInt(versionKey));
                                resultArrayList.add(temp);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else
        if(adType == 1){
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if(jsonObject != JSONObject.NULL){
                    JSONArray jsonArray = jsonObject.getJSONArray("main_ads");
                    if(jsonArray != null && jsonArray.length()>0){
                        for(int i = 0; i < jsonArray.length(); i++){
                            JSONObject item = jsonArray.getJSONObject(i);
                            if(item != JSONObject.NULL) {
                                AppAd temp = new AppAd();
                                temp.setName(item.getString(nameKey));
                                temp.setIconLink(item.getString(iconLinkKey));
                                try {
                                    String path = item.getString(localIconKey);
                                    if(path != null)
                                        temp.setIconPath(path);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                temp.setStoreLink(item.getString(playStoreKey));
                                temp.setVersion(item.getInt(versionKey));
                                resultArrayList.add(temp);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if(jsonObject != JSONObject.NULL){
                    JSONArray jsonArray = jsonObject.getJSONArray("share_ads");
                    if(jsonArray != null && jsonArray.length()>0){
                        for(int i = 0; i < jsonArray.length(); i++){
                            JSONObject item = jsonArray.getJSONObject(i);
                            if(item != JSONObject.NULL) {
                                AppAd temp = new AppAd();
                                temp.setName(item.getString(nameKey));
                                temp.setIconLink(item.getString(iconLinkKey));
                                try {
                                    String path = item.getString(localIconKey);
                                    if(path != null)
                                        temp.setIconPath(path);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                temp.setStoreLink(item.getString(playStoreKey));
                                temp.setVersion(item.getInt(versionKey));
                                resultArrayList.add(temp);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultArrayList;
    }

    /**
     * Builds the catalog from the all_ads array. Icon links from the server get iconSuffix
     * appended, so 12 becomes 12.png; links from the phone's cached copy were saved already
     * suffixed by saveAllApps and are kept as they are. iconSuffix must be set before a server
     * parse, which loadAds does first. A missing key stops parsing and returns the entries read so
     * far.
     */
    private ArrayList<AppAd> parseAllApps(String jsonString, String origin){
        ArrayList<AppAd> resultArrayList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if(jsonObject != JSONObject.NULL){
                JSONArray jsonArray = jsonObject.getJSONArray("all_ads");
                if(jsonArray != null && jsonArray.length()>0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        if(item != JSONObject.NULL) {
                            AppAd temp = new AppAd();
                            temp.setName(item.getString(nameKey));
                            if(origin.equalsIgnoreCase("fromServer"))
                                temp.setIconLink(item.getString(iconLinkKey) + iconSuffix);
                            else
                                temp.setIconLink(item.getString(iconLinkKey));
                            temp.setStoreLink(item.getString(playStoreKey));
                            temp.setVersion(item.getInt(versionKey));
                            resultArrayList.add(temp);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultArrayList;
    }

    /**
     * Reads version.number; any failure, including empty or malformed text, yields 0, so a missing
     * local catalog compares as version 0 and any positive server version replaces it.
     */
    private int parseVersion(String jsonString){
        int version = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if(jsonObject != JSONObject.NULL){
                JSONObject versionObject = jsonObject.getJSONObject("version");
                version = versionObject.getInt("number");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Extracts the comma-separated app number string for one list: adType 0 uses exit_ads, 1
     * main_ads, any other share_ads. It always returns an AppIdList, even when parsing fails, and
     * in that case the numbers are whatever a new AppIdList holds.
     */
    private AppIdList parseAppNumbers(String jsonString, int adType){
        if(adType == 0){
            AppIdList temp = new AppIdList();
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if(jsonObject != JSONObject.NULL){
                    JSONObject exitAds = jsonObject.getJSONObject("exit_ads");
                    if(exitAds != JSONObject.NULL)
                        temp.setAppNumbers(exitAds.getString(appNumbersKey));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return temp;
        }else
        if(adType == 1){
            AppIdList temp = new AppIdList();
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if(jsonObject != JSONObject.NULL){
                    JSONObject mainAds = jsonObject.getJSONObject("main_ads");
                    if(mainAds != JSONObject.NULL)
                        temp.setAppNumbers(mainAds.getString(appNumbersKey));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return temp;
        }else {
            AppIdList temp = new AppIdList();
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if(jsonObject != JSONObject.NULL){
                    JSONObject shareAds = jsonObject.getJSONObject("share_ads");
                    if(shareAds != JSONObject.NULL)
                        temp.setAppNumbers(shareAds.getString(appNumbersKey));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return temp;
        }
    }

    /**
     * Performs the same lookups as parseAppNumbers; loadAds uses this one for the server's
     * selected-apps text and the other for the cached file. Like it, it never returns null.
     */
    private AppIdList parseAppNumbersAlt(String jsonString, int adType){
        if(adType == 0){
            AppIdList temp = new AppIdList();
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if(jsonObject != JSONObject.NULL){
                    JSONObject exitAds = jsonObject.getJSONObject("exit_ads");
                    if(exitAds != JSONObject.NULL)
                        temp.setAppNumbers(exitAds.getString(appNumbersKey));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return temp;
        }else
        if(adType == 1){
            AppIdList temp = new AppIdList();
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if(jsonObject != JSONObject.NULL){
                    JSONObject mainAds = jsonObject.getJSONObject("main_ads");
                    if(mainAds != JSONObject.NULL)
                        temp.setAppNumbers(mainAds.getString(appNumbersKey));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return temp;
        }else {
            AppIdList temp = new AppIdList();
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if(jsonObject != JSONObject.NULL){
                    JSONObject shareAds = jsonObject.getJSONObject("share_ads");
                    if(shareAds != JSONObject.NULL)
                        temp.setAppNumbers(shareAds.getString(appNumbersKey));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return temp;
        }
    }

    /**
     * Looks up the version recorded for an icon name, checking the exit list before the main list
     * and returning the first match; 0 means not found. updateAdEntry passes the snapshots taken
     * at the start of mergeAds, so the lookup sees versions from before this merge.
     */
    public int findVersion(String iconName, ArrayList<AppAd> exitAds, ArrayList<AppAd> mainAds){
        for(int i = 0; i < exitAds.size(); i++){
            AppAd temp = exitAds.get(i);
            if(iconName.equals(temp.getIconLink())){
                return temp.getVersion();
            }
        }
        for(int i = 0; i < mainAds.size(); i++){
            AppAd temp = mainAds.get(i);
            if(iconName.equals(temp.getIconLink())){
                return temp.getVersion();
            }
        }
        return 0;
    }

    /**
     * Downloads the selected-app-numbers text with a plain GET and joins its lines. Any
     * IOException, including an error HTTP status surfacing from getInputStream, gives an empty
     * string, which loadAds reads as nothing fetched.
     */
    private String fetchSelectedAppsJson(){
        URL url = null;
        HttpURLConnection urlConnection = null;
        BufferedInputStream inputStream = null;
        BufferedReader bufferedReader = null;
        StringBuilder sb = new StringBuilder();
        try {
            url = new URL(selectedAppsUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            inputStream = new BufferedInputStream(urlConnection.getInputStream());
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if(sb.length()>0)
                sb.delete(0, sb.length());
        }finally {
            // The connection is disconnected before the streams are closed, and both closes are
            // still attempted.
            if(urlConnection != null) {
                urlConnection.disconnect();
            }
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Same request and error handling as fetchSelectedAppsJson, aimed at the catalog address; an
     * empty result leaves the local catalog in use.
     */
    private String fetchAllAppsJson(){
        URL url = null;
        HttpURLConnection urlConnection = null;
        BufferedInputStream inputStream = null;
        BufferedReader bufferedReader = null;
        StringBuilder sb = new StringBuilder();
        try {
            url = new URL(allAppsUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            inputStream = new BufferedInputStream(urlConnection.getInputStream());
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if(sb.length()>0)
                sb.delete(0, sb.length());
        }finally {
            if(urlConnection != null) {
                urlConnection.disconnect();
            }
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Used when the server lists more app numbers than the local copy. For position i it reuses
     * the existing entry of the chosen list (flag 0 exit, otherwise main) or appends a new empty
     * AppAd, then lets updateAdEntry fill it from the catalog entry whose icon link is the number
     * plus iconSuffix. Example: main holds 3 entries and the list is 5,8,2,9, so positions 0 to 2
     * are updated in place and a new entry is added for 9. Entries past the list's length are left
     * as they were.
     */
    private ArrayList<AppAd> addAds(ArrayList<AppAd> allAppsList, ArrayList<String> list, ArrayList<AppAd> exitAds, ArrayList<AppAd> mainAds, Context context, int flag){
        for(int i = 0; i < list.size(); i++){
            AppAd app;
            if(flag == 0){
                if(i >= exitAds.size()){
                    app = new AppAd();
                    exitAds.add(app);
                }else{
                    app = exitAds.get(i);
                }
            }else if(i >= mainAds.size()){
                app = new AppAd();
                mainAds.add(app);
            }else{
                app = mainAds.get(i);
            }
            String iconName = list.get(i) + iconSuffix;
            // The catalog lookup happens before updateAdEntry. An unknown number falls back to
            // catalog entry 0, and an empty catalog throws here; mergeAds does not catch that, so
            // the load ends in loadAds's catch.
            AppAd source = allAppsList.get(findAdIndex(allAppsList, iconName));
            updateAdEntry(app, source, iconName, context, flag);
        }
        if(flag == 0){
            return exitAds;
        }else{
            return mainAds;
        }
    }

    /**
     * Used when the server lists fewer numbers. It walks the chosen list, refreshing positions
     * still covered by the server list through updateAdEntry and removing the rest. Removing
     * shifts later entries down, so i is decremented to look at the same index again. Example: 5
     * entries and a 3-number list update indexes 0 to 2, then remove at index 3 twice, leaving 3.
     */
    private ArrayList<AppAd> trimAds(ArrayList<AppAd> allAppsCopy, ArrayList<String> list, ArrayList<AppAd> exitAds, ArrayList<AppAd> mainAds, Context context, int flag){
        if(flag == 0){
            for(int i = 0; i < exitAds.size(); i++){
                if(i < list.size()) {
                    AppAd app = exitAds.get(i);
                    String iconName = list.get(i) + iconSuffix;
                    AppAd source = allAppsCopy.get(findAdIndex(allAppsCopy, iconName));
                    updateAdEntry(app, source, iconName, context, flag);
                }else{
                    exitAds.remove(i);
                    i--;
                }
            }
            return exitAds;
        }else{
            for(int i = 0; i < mainAds.size(); i++){
                if(i < list.size()) {
                    AppAd app = mainAds.get(i);
                    String iconName = list.get(i) + iconSuffix;
                    AppAd source = allAppsCopy.get(findAdIndex(allAppsCopy, iconName));
                    updateAdEntry(app, source, iconName, context, flag);
                }else{
                    mainAds.remove(i);
                    i--;
                }
            }
            return mainAds;
        }
    }

    /**
     * Used when the counts match or the number strings are identical. It walks the server list,
     * appending empty entries when the chosen list is shorter, which covers a cached ad list
     * holding fewer entries than the numbers file. Each position is then passed to updateAdEntry,
     * which decides whether anything changes.
     */
    private ArrayList<AppAd> updateAds(ArrayList<AppAd> allAppsCopy, ArrayList<String> list, ArrayList<AppAd> exitAds, ArrayList<AppAd> mainAds, Context context, int flag){
        for(int i = 0; i < list.size(); i++){
            if(i >= (flag == 0 ? exitAds : mainAds).size())
                (flag == 0 ? exitAds : mainAds).add(new AppAd());
            AppAd app = flag == 0 ? exitAds.get(i) : mainAds.get(i);
            String iconName = list.get(i) + iconSuffix;
            AppAd source = allAppsCopy.get(findAdIndex(allAppsCopy, iconName));
            updateAdEntry(app, source, iconName, context, flag);
        }
        if(flag == 0){
            return exitAds;
        }else{
            return mainAds;
        }
    }

    /**
     * Brings one displayed ad in line with its catalog entry and marks the exit list (flag 0) or
     * main list (flag 1) as changed when it does. There are three cases. With no icon file on
     * disk, it downloads the icon and copies every field. With the icon present and a catalog
     * version not newer than the snapshot, it copies fields only if something differs. With the
     * icon present and a newer catalog version, it downloads again and copies every field. In the
     * download cases the path may be null when offline or on failure, and the list is still marked
     * changed.
     */
    private void updateAdEntry(AppAd app, AppAd source, String iconName, Context context, int flag){
        if(!hasIconFile(iconName)){
            try {
                String path = downloadFile(iconBaseUrl + iconName, iconName, context);
                app.setIconPath(path);
                app.setName(source.getName());
                app.setIconLink(iconName);
                app.setStoreLink(source.getStoreLink());
                app.setVersion(source.getVersion());
                if(flag == 0){
                    exitChanged = true;
                }else
                if(flag == 1){
                    mainChanged = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // Example: the snapshot has version 2 for 7.png; catalog version 2 keeps the file,
            // catalog version 3 triggers a new download. A result of 0 means no snapshot entry, so
            // the existing file is kept.
            int version = findVersion(iconName, oldExitAds, oldMainAds);
            // the stored icon is reused unless the server has a newer version of it
            if(version == 0 || source.getVersion() <= version){
                // Catches name, store link or icon link changes that came without a version bump;
                // if nothing differs, nothing is written and the changed flag stays as it was.
                if(!source.getStoreLink().equals(app.getStoreLink())
                        || !source.getName().equals(app.getName())
                        || !source.getIconLink().equals(app.getIconLink())){

                    app.setName(source.getName());
                    // The path is rebuilt from appsDir because no download happened in this case
                    // to return one.
                    app.setIconPath(appsDir + iconName);
                    app.setIconLink(iconName);
                    app.setStoreLink(source.getStoreLink());
                    app.setVersion(source.getVersion());
                    if(flag == 0){
                        exitChanged = true;
                    }else
                    if(flag == 1){
                        mainChanged = true;
                    }
                }
            }else{
                try {
                    String path = downloadFile(iconBaseUrl + iconName, iconName, context);
                    app.setIconPath(path);
                    app.setName(source.getName());
                    app.setIconLink(iconName);
                    app.setStoreLink(source.getStoreLink());
                    app.setVersion(source.getVersion());
                    if(flag == 0){
                        exitChanged = true;
                    }else
                    if(flag == 1){
                        mainChanged = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs in a fixed order: it reads the three cache files and parses them, then, only with a
     * network, fetches the catalog and the selected numbers. Local parsing comes first so the
     * version comparison and the merge have a baseline. Listener callbacks come only from
     * saveMainAds and saveExitAds inside mergeAds, so when offline, or when the selected-apps
     * fetch returns nothing, the listener is not called at all.
     */
    private void loadAds(Context context){
        String jsonAppNumbers = readAppNumbersFile();
        String jsonAllAppsFile = readAllAppsFile();
        String jsonMainAds = readAdsFile(1);
        String jsonExitAds = readAdsFile(0);
        ArrayList<AppAd> mainAds = new ArrayList<>();
        ArrayList<AppAd> exitAds = new ArrayList<>();
        ArrayList<AppAd> allApps = new ArrayList<>();
        // Must be set before a server-origin parseAllApps call and before any icon name is built;
        // here it precedes all of them.
        iconSuffix = ".png";
        AppIdList localExit = null, localMain = null;
        // With no numbers file the local id lists stay null, which steers mergeAds into its
        // first-time branch.
        if(jsonAppNumbers.length()>0){
            localExit = parseAppNumbers(jsonAppNumbers, 0);
            localMain = parseAppNumbers(jsonAppNumbers, 1);
        }
        int localVersion = 0;
        if(jsonAllAppsFile.length()>0){
            localVersion = parseVersion(jsonAllAppsFile);
            // The cached catalog stays in use unless the server reports a strictly higher version.
            allApps = parseAllApps(jsonAllAppsFile, "fromPhone");
        }

        if(jsonMainAds.length()>0)
            mainAds = parseAdsByType(jsonMainAds, 1);

        if(jsonExitAds.length()>0)
            exitAds = parseAdsByType(jsonExitAds, 0);

        if(isNetworkAvailable(context)){
            try {
                String serverAllAppsFile = fetchAllAppsJson();
                String serverSelectedAppsFile = fetchSelectedAppsJson();

                AppIdList remoteExit = null;
                AppIdList remoteMain = null;
                int remoteVersion = 0;

                if(serverAllAppsFile.length()>0){
                    remoteVersion = parseVersion(serverAllAppsFile);
                    // Only a strictly higher server version replaces and persists the catalog, so
                    // equal versions keep the local copy. saveAllApps writes on its own thread
                    // without waiting, and the merge below proceeds at once with the in-memory
                    // list.
                    if(remoteVersion>localVersion){
                        allApps.clear();
                        allApps = parseAllApps(serverAllAppsFile, "fromServer");
                        saveAllApps(remoteVersion, allApps);
                    }
                }
                // The merge runs only when the selected-apps text arrived. Both parse calls return
                // non-null lists, so from here mergeAds always receives non-null remote ids.
                if(serverSelectedAppsFile.length()>0){
                    remoteExit = parseAppNumbersAlt(serverSelectedAppsFile, 0);
                    remoteMain = parseAppNumbersAlt(serverSelectedAppsFile, 1);
                    mergeAds(allApps, localExit, localMain, remoteExit, remoteMain, exitAds, mainAds, context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses between a steady-state merge, when all four id lists exist and both ad lists already
     * have entries, and a first-time build otherwise. The steady path finishes the main list,
     * saving it if changed, before it starts the exit list, and each save calls that list's
     * listener method. Number strings are compared whole, so a reorder such as 1,2,3 against 3,2,1
     * counts as a change with equal counts and goes through updateAds.
     */
    private void mergeAds(ArrayList<AppAd> allApps, AppIdList localExit, AppIdList localMain, AppIdList remoteExit, AppIdList remoteMain, ArrayList<AppAd> exitAds, ArrayList<AppAd> mainAds, Context context) {
        if(localExit != null && localMain != null && remoteExit != null && remoteMain != null && exitAds.size()>0 && mainAds.size()>0){
            // Snapshots of both lists are taken before any entry is modified; updateAdEntry edits
            // entries in place and reads the earlier versions from these snapshots through
            // findVersion.
            for(AppAd temp : mainAds){
                oldMainAds.add(temp.copy(temp));
            }

            for(AppAd temp : exitAds){
                oldExitAds.add(temp.copy(temp));
            }

            if(!localMain.getAppNumbers().equals(remoteMain.getAppNumbers())) {
                appNumbersChanged = true;
                mainChanged = true;
                // The remote string is split on commas into positions, so 4,9,12 becomes [4, 9,
                // 12]; comparing its count with the local split picks add, trim or update.
                ArrayList<String> list = new ArrayList<>(Arrays.asList(remoteMain.getAppNumbers().split(",")));
                ArrayList<String> localList = new ArrayList<>(Arrays.asList(localMain.getAppNumbers().split(",")));
                if(list.size() != localList.size()){
                    if(list.size() > localList.size()) {
                        //some ads added
                        mainAds = addAds(allApps, list, exitAds, mainAds, context, 1);
                    }else{
                        //some ads were removed
                        mainAds = trimAds(allApps, list, exitAds, mainAds, context, 1);
                    }
                }else{
                    mainAds = updateAds(allApps, list, exitAds, mainAds, context, 1);
                }
            }else{
                // Even with identical numbers every entry is refreshed, so catalog changes to a
                // name, link or version still reach the list; mainChanged is then set only if
                // updateAdEntry changes something.
                ArrayList<String> list = new ArrayList<>(Arrays.asList(remoteMain.getAppNumbers().split(",")));
                mainAds = updateAds(allApps, list, exitAds, mainAds, context, 1);
            }

            // saveMainAds blocks until its file is written and then calls onMainAdsLoaded; with no
            // change there is no callback for the main list on this path.
            if(mainChanged){
                saveMainAds(mainAds);
            }

            if(!localExit.getAppNumbers().equals(remoteExit.getAppNumbers())) {
                appNumbersChanged = true;
                exitChanged = true;
                ArrayList<String> list = new ArrayList<>(Arrays.asList(remoteExit.getAppNumbers().split(",")));
                ArrayList<String> localList = new ArrayList<>(Arrays.asList(localExit.getAppNumbers().split(",")));
                if(list.size() != localList.size()){
                    if(list.size() > localList.size()) {
                         //some ads added
                        exitAds = addAds(allApps, list, exitAds, mainAds, context, 0);
                    }else{
                        //some ads were removed
                        exitAds = trimAds(allApps, list, exitAds, mainAds, context, 0);
                    }
                }else{
                    exitAds = updateAds(allApps, list, exitAds, mainAds, context, 0);
                }
            }else{
                ArrayList<String> list = new ArrayList<>(Arrays.asList(remoteExit.getAppNumbers().split(",")));
                exitAds = updateAds(allApps, list, exitAds, mainAds, context, 0);
            }

            if(exitChanged){
                saveExitAds(exitAds);
            }

            // The numbers file receives the remote strings, so the next run compares against what
            // was just applied.
            if(appNumbersChanged){
                saveAppNumbers(remoteExit, remoteMain);
            }

            // Clearing the snapshots keeps findVersion from reading them after this merge.
            oldMainAds.clear();
            oldExitAds.clear();
        }else {
            // Reached when a local id list is missing or either ad list is empty. Because loadAds
            // never passes null remote ids, this test holds whenever the steady branch was
            // skipped.
            if (localExit == null || localMain == null || exitAds.size() == 0 || mainAds.size() == 0) {
                //First time
                mainChanged = true;
                exitChanged = true;
                appNumbersChanged = true;
                // Every remote number gets a fresh entry, and its icon is downloaded whether or
                // not the file is already on disk. New entries are appended to whatever mainAds
                // already holds, so a main list read from its cache while the numbers file was
                // missing keeps its old entries ahead of the new ones.
                AppIdList mainIdList = new AppIdList();
                mainIdList.setAppNumbers(remoteMain.getAppNumbers());
                ArrayList<String> mainNumbers = new ArrayList<>(Arrays.asList(remoteMain.getAppNumbers().split(",")));
                for (int i = 0; i < mainNumbers.size(); i++) {
                    // Each number has its own try, so a failed lookup, such as reading catalog
                    // entry 0 from an empty catalog, skips only that number.
                    try {
                        String iconName = mainNumbers.get(i) + iconSuffix;
                        AppAd app = new AppAd();
                        AppAd source = allApps.get(findAdIndex(allApps, iconName));
                        String path = downloadFile(iconBaseUrl + iconName, iconName, context);
                        app.setIconPath(path);
                        app.setName(source.getName());
                        app.setIconLink(iconName);
                        app.setStoreLink(source.getStoreLink());
                        app.setVersion(source.getVersion());
                        mainAds.add(app);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // mainChanged was set just above, so this branch always calls saveMainAds and
                // onMainAdsLoaded always fires; an empty list skips the write but still triggers
                // the callback.
                if (mainChanged) {
                    saveMainAds(mainAds);
                }

                AppIdList exitIdList = new AppIdList();
                exitIdList.setAppNumbers(remoteExit.getAppNumbers());
                ArrayList<String> exitNumbers = new ArrayList<>(Arrays.asList(remoteExit.getAppNumbers().split(",")));
                // Same per-number build as the main list, appended to exitAds, and saved
                // afterwards with the onExitAdsLoaded callback.
                for (int i = 0; i < exitNumbers.size(); i++) {
                    try {
                        String iconName = exitNumbers.get(i) + iconSuffix;
                        AppAd app = new AppAd();
                        AppAd source = allApps.get(findAdIndex(allApps, iconName));
                        String path = downloadFile(iconBaseUrl + iconName, iconName, context);
                        app.setIconPath(path);
                        app.setName(source.getName());
                        app.setIconLink(iconName);
                        app.setStoreLink(source.getStoreLink());
                        app.setVersion(source.getVersion());
                        exitAds.add(app);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (exitChanged) {
                    saveExitAds(exitAds);
                }

                if (appNumbersChanged) {
                    // exitIdList and mainIdList carry the same strings as the remote lists.
                    saveAppNumbers(exitIdList, mainIdList);
                }
            }
        }
    }

    /**
     * Writes an object with exit_ads and main_ads, each holding its app number string, in the
     * shape parseAppNumbers reads back for types 0 and 1. It does nothing when either list is
     * null. The writing thread is not joined, so loadAds may return before the file exists.
     */
    private void saveAppNumbers(final AppIdList exitIdList, final AppIdList mainIdList){
        if(exitIdList != null && mainIdList != null){
            Thread saviorThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String jsonString = null;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject exitAds = new JSONObject();
                        exitAds.put(appNumbersKey, exitIdList.getAppNumbers());
                        JSONObject mainAds = new JSONObject();
                        mainAds.put(appNumbersKey, mainIdList.getAppNumbers());
                        jsonObject.put("exit_ads", exitAds);
                        jsonObject.put("main_ads", mainAds);
                        // If building the JSON fails, jsonString stays null and no file is
                        // touched, so the previous file survives.
                        jsonString = jsonObject.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if(jsonString != null){
                        FileOutputStream fileOutputStream = null;
                        try {
                            File file = new File(appNumbersFile);
                            file.getParentFile().mkdirs();
                            // The old file is removed before a new stream writes the text;
                            // getBytes uses the platform default charset, which is also what
                            // FileReader uses when the readers load it back.
                            if(file.exists())
                                file.delete();
                            fileOutputStream = new FileOutputStream(file);
                            fileOutputStream.write(jsonString.getBytes());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }finally {
                            if(fileOutputStream != null){
                                try {
                                    fileOutputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
            saviorThread.start();
        }
    }

    /**
     * Persists the catalog with its version under version.number and the entries under all_ads,
     * matching what parseVersion and parseAllApps read; local icon paths are not written. It runs
     * on an unjoined thread and does nothing for a null or empty list, so an empty server catalog
     * never overwrites the cache.
     */
    private void saveAllApps(final int version, final ArrayList<AppAd> allApps){
        if(allApps != null && allApps.size()>0){
            Thread saviorThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String jsonString = null;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < allApps.size(); i++) {
                            AppAd temp = allApps.get(i);
                            JSONObject item = new JSONObject();
                            item.put(nameKey, temp.getName());
                            item.put(iconLinkKey, temp.getIconLink());
                            item.put(playStoreKey, temp.getStoreLink());
                            item.put(versionKey, temp.getVersion());
                            jsonArray.put(i, item);
                        }
                        JSONObject versionObject = new JSONObject();
                        versionObject.put("number", version);
                        jsonObject.put("version", versionObject);
                        jsonObject.put("all_ads", jsonArray);
                        jsonString = jsonObject.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if(jsonString != null){
                        FileOutputStream fileOutputStream = null;
                        try {
                            File file = new File(allAppsFile);
                            file.getParentFile().mkdirs();
                            if(file.exists())
                                file.delete();
                            fileOutputStream = new FileOutputStream(file);
                            fileOutputStream.write(jsonString.getBytes());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }finally {
                            if(fileOutputStream != null){
                                try {
                                    fileOutputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
            saviorThread.start();
        }
    }

    /**
     * Writes the main list under main_ads, including each entry's local icon path, on a helper
     * thread that this thread joins, so the file is complete before the listener hears about it.
     * The finally block calls onMainAdsLoaded in every case, including a null or empty list and a
     * failed write.
     */
    private void saveMainAds(final ArrayList<AppAd> mainAds){
        try {
            if(mainAds != null && mainAds.size()>0){
                Thread saviorThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String jsonString = null;
                        try {
                            JSONObject jsonObject = new JSONObject();
                            JSONArray jsonArray = new JSONArray();
                            for(int i=0; i<mainAds.size(); i++){
                                AppAd temp = mainAds.get(i);
                                JSONObject item = new JSONObject();
                                item.put(nameKey, temp.getName());
                                item.put(iconLinkKey, temp.getIconLink());
                                item.put(playStoreKey, temp.getStoreLink());
                                item.put(localIconKey, temp.getIconPath());
                                item.put(versionKey, temp.getVersion());
                                jsonArray.put(i ,item);
                            }
                            jsonObject.put("main_ads", jsonArray);
                            jsonString = jsonObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if(jsonString != null){
                            FileOutputStream fileOutputStream = null;
                            try {
                                File file = new File(mainAdsFile);
                                file.getParentFile().mkdirs();
                                if(file.exists())
                                    file.delete();
                                fileOutputStream = new FileOutputStream(file);
                                fileOutputStream.write(jsonString.getBytes());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }finally {
                                if(fileOutputStream != null){
                                    try {
                                        fileOutputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
                saviorThread.start();
                // Joining keeps this write ahead of notifyListener and ahead of the exit list
                // processing in mergeAds.
                saviorThread.join();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            notifyListener(listener, 1);
        }
    }

    /**
     * Mirrors saveMainAds for the exit list, written under exit_ads and ending with
     * onExitAdsLoaded.
     */
    private void saveExitAds(final ArrayList<AppAd> exitAds){
        try {
            if(exitAds != null && exitAds.size()>0){
                Thread saviorThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String jsonString = null;
                        try {
                            JSONObject jsonObject = new JSONObject();
                            JSONArray jsonArray = new JSONArray();
                            for(int i=0; i<exitAds.size(); i++){
                                AppAd temp = exitAds.get(i);
                                JSONObject item = new JSONObject();
                                item.put(nameKey, temp.getName());
                                item.put(iconLinkKey, temp.getIconLink());
                                item.put(playStoreKey, temp.getStoreLink());
                                item.put(localIconKey, temp.getIconPath());
                                item.put(versionKey, temp.getVersion());
                                jsonArray.put(i ,item);
                            }
                            jsonObject.put("exit_ads", jsonArray);
                            jsonString = jsonObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if(jsonString != null){
                            FileOutputStream fileOutputStream = null;
                            try {
                                File file = new File(exitAdsFile);
                                file.getParentFile().mkdirs();
                                if(file.exists())
                                    file.delete();
                                fileOutputStream = new FileOutputStream(file);
                                fileOutputStream.write(jsonString.getBytes());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }finally {
                                if(fileOutputStream != null){
                                    try {
                                        fileOutputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
                saviorThread.start();
                saviorThread.join();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            notifyListener(listener, 0);
        }
    }

    /**
     * adType 0 maps to onExitAdsLoaded, 1 to onMainAdsLoaded, and any other value to nothing.
     * Callbacks run on this loader thread rather than the thread that started it, so listeners
     * that update views need to switch threads themselves.
     */
    private void notifyListener(AdsListener listener, int adType){
        if(adType == 0){
            listener.onExitAdsLoaded();
        }else
        if(adType == 1){
            listener.onMainAdsLoaded();
        }
    }

    /**
     * True only when there is an active network that reports itself connected; it does not show
     * the ad server is reachable, so fetches can still fail and return empty text.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Reads the cached numbers file the same way readAllAppsFile reads the catalog; an empty
     * result makes loadAds leave the local id lists null.
     */
    public String readAppNumbersFile(){
        StringBuilder returnString = new StringBuilder();
        BufferedReader br = null;
        File fin = new File(appNumbersFile);
        if (fin.exists()) {
            try {
                br = new BufferedReader(new FileReader(fin));
                String line = null;
                while ((line = br.readLine()) != null) {
                    returnString.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if(returnString.length()>0)
                    returnString.delete(0, returnString.length());
            }finally {
                if(br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return returnString.toString();
    }

    /**
     * Thread entry point: start runs loadAds on this thread, while calling run directly would do
     * the network and file work on the caller's thread. Any escaping exception is printed and the
     * thread ends with no listener call.
     */
    @Override
    public void run() {
        try {
            loadAds(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
