/*
 * Holds app-wide configuration for a white-label news and e-paper app: fixed API endpoint and
 * database constants, plus per-app settings parsed from a JSON config. One shared instance lives
 * in a static field. getInstance(Context) fills it from JSON cached in preferences and then calls
 * refreshConfig. refreshConfig fetches a fresh copy over the network, applies it through
 * setAppConfigurationData and caches it again. setAppConfigurationData maps each JSON key to a
 * field with a fallback, applies switches tied to the package name and saved theme choices, and
 * builds the home-category arrays that isBigStory searches. A context must be attached before
 * parsing or refreshing, since both read the package name and preferences through it.
 */
package entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.network.MyRequestQueue;
import com.ralvotor.whitelabel.network.VolleyData;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfiguration {
    public static final String WLBaseUrl  = "https://cdn-api.epaperhub.example/v1/";

    public static final String APP_ANALYTICS_PREFIX = "";

    public static final String Feed_Categories_URL = WLBaseUrl + "post/getcategoriesbywebsite/website_key/";
    public static final String Feed_PostsForCategory_URL = WLBaseUrl + "post/getpostsbywebsite/website_key/";
    /**
     * Shared instance returned by both getInstance methods; it is assigned by the constructor, by
     * setMe and by getInstance(Context).
     */
    private static AppConfiguration me;
    /**
     * These stay null until setAppConfigurationData runs. Each is then set from its own JSON key
     * or a fallback: mostly an empty string, and a hex color string for the drawer and menu
     * colors.
     */
    public String appName, websiteKey, homeScreenTheme,categoryScreenTheme,galleryScreenTheme,videoScreenTheme, epapercollection, bgcolor, colorForDrawerSelector, highlightedMenuTextColor, colorForMenuText, colorForMenu, ePaperTitleId, ePaperTheme, appCode,appMetaId, appDescription, parseRestApiKey, parseApplicationKey, parseClientID, currentVersion, menuTheme, appLogo, appWideLogo, appUrl, adunitAndroid, adunitInterstitialAndroid, ePaperAdunitAndroid, ePaperAdunitInterstitialAndroid, analyticsId,appTheme;
    public String titleId;
    /**
     * Boxed Booleans, so they read as null rather than false before any config has been parsed.
     */
    public Boolean adsEnabled, RWAdsEnabled;
    /**
     * The first six flags come from JSON keys. The last two start false, and only the package
     * checks in setAppConfigurationData turn them on; parsing never switches them off again.
     */
    public boolean feedsEnabled,premiumFeatures,notificationsEnabled,isAuthorsEnabled,isSearchEnabled,ePaperEnabled,isCommentsEnaled=false, isReadStoryFeatureEnabled=false;
    public boolean isListSeparatorEnabled=false;
    public String iconsTheme;
    /**
     * Parallel arrays built from HomeCategoryList: index i holds a category id, that category's
     * post count, and the sum of all earlier counts, which isBigStory searches.
     */
    public String[] defaultCategoriesToBookmark;
    public int[] defaultCategoriesToBookmarksStoriesCount;
    public int[] defaultCategoriesToBookmarksBigStoriesIndex;
    public boolean isBreakingNewsEnabled=false;
    public String homeCategoryName="";
    public Boolean isHomeCategoryIconPresent =false;
    public String homeCategoryIcon="";
    public String colorForListSeparator;
    public String commentsAPIKey;
    /**
     * Set by getInstance(Context). It stays null on an instance made only through getInstance() or
     * the constructor, and refreshConfig, isPushNotificationEnabled and setAppConfigurationData
     * all read it.
     */
    private Context context;
    public String prefixStringToRemove="";
    public String sufixStringToRemove;
    public boolean isChangeThemeEnabled=false;
    public String firstChildCategoryName="";
    /**
     * Rebuilt each time setAppConfigurationData gets through its body without an outer exception.
     */
    public DividerItemDecoration itemDecoration;
    public Boolean useLogo=false;
    /**
     * Static and set as a side effect of parsing, so both stay null until the first
     * setAppConfigurationData call reaches them.
     */
    public static String FB_DIR;
    public static String CACHE_DIR_PATH;
    public static final String BASE_API_URL = "https://www.epaperhub.example/";
    public static final String API_BASE_URL_CDN = "https://cdn-api.epaperhub.example/v1/";
    public static final String BASE_API_URL_V1 = "https://api.epaperhub.example/v1/";
    public static final String RALVOTOR_HOME_URL = "http://www.epaperhub.example/";
    public static final String RALVOTOR_VIEWER_URL = "http://www.epaperhub.example/";
    public static final String AMAZON_STORE_URL = "http://amazon.com/gp/mas/dl/android?p=";
    public static final String SHARE_API = "read/";
    public static final String APP_TYPE = "playstore";
    public static final String NONETWORK_TAG = "Sorry, no internet connectivity.";
    public static final CharSequence NO_NETWORK_TOAST = "Network unavailable!";
    public static final String RW_GCM_BASE_API = "gcm/";

    public static final String TITLE_COVER_API = "read/imageapi/coverfortitle/";
    public static final String FEED_URL = "read/pagesapi/pdfs/";
    public static final String PLUGIN_URL = "volume/pluginpages/";
    public static final String PAGE_BY_SECTION_URL = "volume/sectionpage";
    public static final String VOLUME_PAGE_LIST_URL = "volume/section";
    public static final String PER_PDF_URL = "http://cache.epaperhub.example/";
    public static final String PER_PLUGIN_URL = "page/plugins/";
    public static final String ALL_ISSUE_URL = "content/titlevolumes/title_id/";
    public static final String SESSION_KEY_UNDEFINED = "/session_key/undefined";
    public static final String TITLE_DETAIL_API = "content/titledetail/";
    public static final String PROMOTION_KEY = "promotion_ads";
    public static final String UPDATE_CHECK_API = "device/getappversion";
    public static final String SAVE_TITLE_FOR_SUBSCRIBE_API = "whitelabel/subscribe/";
    public static final Boolean showSplashFor2Sec=true;
    public static final String TITLE_LOGO_URL  = "read/api/gettitlemasthead/";
    public static final String THUMB_API = "read/pagemeta/getthumb/";

    public static final String CLIP_CATEGORY_API = BASE_API_URL_V1 + "clip/getcategories";
    public static final String CLIP_CREATE_API = BASE_API_URL_V1 + "clip/create";
    public static final String CLIP_API = BASE_API_URL_V1 + "clip/get/";
    public static final String CREATE_CLIPBOOK_API_URL = BASE_API_URL_V1 + "clipbook/create";
    public static final String ADD_CLIP_TO_CLIPBOOK_API = BASE_API_URL_V1 + "clipbook/addclip";
    public static final String REMOVE_CLIP_FROM_CLIPBOOK_API = BASE_API_URL_V1 + "clipbook/removeclip";
    public static final String LIST_USER_CLIPBOOKS_API = BASE_API_URL_V1 + "clipbook/getallbyuser/";
    public static final String PAGE_META_API_URL = BASE_API_URL_V1 + "volume/pagemeta/";

    public static final String SINGLE_TITLE_CLIPS_URL = "clip/get/title_id/";

    public static final String INAPPMARKETING_PROMOTIONS_API = "inappmarketing/interstitial/app_type/playstore/package_name/";

    //cloud front url
    public static final String CLOUD_FRONT_URL = "https://cdn-static.epaperhub.example/";

    public static final String DB_NAME = "whitelabel_v1.db";
    public static final String DB_TABLE_LAST_READ = "last_read";
    public static final String DB_ISSUE_TABLE = "issue";
    /**
     * Instance copies of the database constants, so code holding an instance can read them as
     * fields.
     */
    public final String issue = DB_ISSUE_TABLE, last_read = DB_TABLE_LAST_READ, db_name = DB_NAME;

    /**
     * Every new instance replaces the shared one, so getInstance() after any constructor call
     * returns the newest object.
     */
    protected AppConfiguration() {
        me = this;
    }

    /**
     * Replaces the shared instance outright; getInstance(Context) then returns it unchanged if it
     * already has a context, skipping the cache load and refresh.
     */
    public static void setMe(AppConfiguration me) {
        AppConfiguration.me = me;
    }

    public static final String publisherCollectionBaseUrl = "collection/getmeta/pub_slug/";

    public static final int DB_VERSION = 1;
    /**
     * Preferences file read by isPushNotificationEnabled, kept apart from the "AppConfig" file.
     */
    public static final String NOTIFICATION_ENABLE_DATABASE_NAME = "notification_enable_database";

    /**
     * Reads no cached config and sets no context. With no shared instance yet, it returns a new
     * one holding only declared defaults, which the constructor registers as shared.
     */
    public static AppConfiguration getInstance() {
        return me != null ? me : new AppConfiguration();
    }

    /**
     * The first call loads the cached config JSON from the "AppConfig" preferences file and then
     * starts a network refresh. With no cached copy, nothing is parsed and no refresh starts, so
     * fields keep their defaults. Later calls return the existing instance and ignore `c` once it
     * has a context.
     */
    public static AppConfiguration getInstance(Context c) {
        if(me!= null && me.context != null){
            return me;
        }
        if(me == null){
            me = new AppConfiguration();
        }
        // The context is attached before parsing because setAppConfigurationData reads the package
        // name and preferences through it.
        me.context= c;
        SharedPreferences settings = c.getSharedPreferences("AppConfig",
                Context.MODE_PRIVATE);
        // This is the same preferences file and key that refreshConfig writes after a successful
        // fetch, so each start parses the last config that was fetched.
        String AppData = settings.getString("AppConfig",
                null);
        if(AppData!= null){
            me.setAppConfigurationData(AppData);
            me.refreshConfig();
        }
        return me;
    }


    /**
     * Reads the flag from its own preferences file and returns true when the flag was never
     * stored. It uses the shared instance's context, so getInstance(Context) must have run first.
     */
    public Boolean isPushNotificationEnabled(){
        SharedPreferences setings = me.context.getSharedPreferences(AppConfiguration.NOTIFICATION_ENABLE_DATABASE_NAME,
                Context.MODE_PRIVATE);
        return setings.getBoolean("IsPushNotificationEnabled", true);
    }

    /**
     * Requests the config for this package asynchronously; fields change only when the response
     * arrives, not when this method returns.
     */
    private void refreshConfig() {

        /*******refresh app config *********/
        String url = BASE_API_URL_V1 + "post/getconfigbyapp/package/"+context.getPackageName();
        System.out.println(url);
        // Cancels any earlier request tagged "appconfig", the tag passed to getJsonObject below,
        // so repeated refreshes leave only the newest request pending.
        MyRequestQueue.Instance(context).cancelPendingRequests("appconfig");
        new VolleyData(context){
            @Override
            protected void VPreExecute() {
            }

            @Override
            protected void VResponse(JSONObject js, String tag) {

                // A malformed response, a missing "status" or "data" key, or a false status leaves
                // the current fields and the cache unchanged, because the exception is swallowed.
                try{
                    Boolean success = js.getBoolean("status");
                    if(success){
                        JSONObject data = js.getJSONObject("data");
                        // Fields are updated before the cache is written, so the running app sees
                        // the new values at once, and the next cold start parses the same data.
                        setAppConfigurationData(data.toString());
                        SharedPreferences settings = AppConfiguration.this.context.getSharedPreferences("AppConfig",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("AppConfig",data.toString());
                        // commit writes synchronously and blocks the callback's thread until the
                        // preferences file is saved.
                        editor.commit();
                    }
                }catch (Exception e){

                }
            }

            // Network errors are ignored; the app keeps running on whatever config it already
            // parsed.
            @Override
            protected void VError(VolleyError ve, String tag) {

            }
        }.getJsonObject(url, true, "appconfig");


    }
    /**
     * Parses strData as one JSON object. If the string is not valid JSON, the outer catch prints
     * the stack trace and no field changes. Each key is read in its own try, so a missing or
     * wrongly typed key falls back to its default without stopping later keys. The arrays and
     * homeCategoryIcon have no fallback and keep earlier values when their key is absent.
     */
    public void setAppConfigurationData(String strData){
        try{
            JSONObject data = new JSONObject(strData);

            //initialising values
            try{
                appName = data.getString("AppName");
            }catch (Exception e){
                appName = "";
            }
            try{
                firstChildCategoryName = data.getString("HomeSubcatName");
            }catch (Exception e){
                firstChildCategoryName = "";
            }

            try{
                // titleId and ePaperTitleId further down are both read from "epapertitleid" and
                // get the same value.
                titleId = data.getString("epapertitleid");
            }catch (Exception e){
                titleId = "";
            }

            //prefixTitleToRemove

            try{
                prefixStringToRemove = data.getString("prefixTitleToRemove");
            }catch (Exception e){
                prefixStringToRemove = "";
            }

            //suffixTitleToRemove

            try{
                sufixStringToRemove = data.getString("suffixTitleToRemove");
            }catch (Exception e){
                sufixStringToRemove = "";
            }

            //colorForDrawerSelector

            try{
                // Unlike most keys, the color keys fall back to hex color strings rather than
                // empty text.
                colorForDrawerSelector = data.getString("colorForDrawerSelector");
            }catch (Exception e){
                colorForDrawerSelector = "#eeeeee";
            }

            //highlightedMenuTextColor

            try{
                highlightedMenuTextColor = data.getString("highlightedMenuTextColor");
            }catch (Exception e){
                highlightedMenuTextColor = "#000000";
            }

            //colorForMenuText

            try{
                colorForMenuText = data.getString("colorForMenuText");
            }catch (Exception e){
                colorForMenuText = "#000000";
            }

            //colorForMenu

            try{
                colorForMenu = data.getString("colorForMenu");
            }catch (Exception e){
                colorForMenu = "#ffffff";
            }

            try{
                appCode = data.getString("AppCode");
            }catch (Exception e){
                appCode = "";
            }

            //AppMetaId
            try{
                appMetaId = data.getString("app_meta_id");
            }catch (Exception e){

                appMetaId = "";

            }

            try{
                appMetaId = data.getString("app_meta_id");
            }catch (Exception e){

                appMetaId = "";

            }
            try{
                appDescription = data.getString("AppDescription");
            }catch (Exception e){
                appDescription = "";
            }
            try{
                // getBoolean also accepts the strings "true" and "false" in any case; any other
                // value throws, and the flag falls back to false.
                adsEnabled = data.getBoolean("AdsEnabled");
            }catch (Exception e){
                adsEnabled = false;
            }

            try{
                adunitAndroid = data.getString("Adunit_android");
            }catch (Exception e){
                adunitAndroid = "";
            }

            try{
                adunitInterstitialAndroid = data.getString("Adunit_interstitial_android");
            }catch (Exception e){
                adunitInterstitialAndroid = "";
            }

            //Adunit_interstitial_android

            try{
                adunitInterstitialAndroid = data.getString("Adunit_interstitial_android");
            }catch (Exception e){
                adunitInterstitialAndroid = "";
            }

            //epaper_banner_adunitid

            try{
                // The has() check gives "" for an absent key without relying on the exception
                // path.
                if(data.has("epaper_banner_adunitid")) {
                    ePaperAdunitAndroid = data.getString("epaper_banner_adunitid");
                }else{
                    ePaperAdunitAndroid = "";
                }
            }catch (Exception e){
                ePaperAdunitAndroid = "";
            }

            //epaper_interstitial_adunitid


            try{
                if(data.has("epaper_interstitial_adunitid")) {
                    ePaperAdunitInterstitialAndroid = data.getString("epaper_interstitial_adunitid");
                }else{
                    ePaperAdunitInterstitialAndroid = "";
                }
            }catch (Exception e){
                ePaperAdunitInterstitialAndroid = "";
            }

            try{
                analyticsId = data.getString("AnalyticsId");
            }catch (Exception e){
                analyticsId = "";
            }


            try{
                epapercollection = data.getString("epapercollection");
            }catch (Exception e){
                epapercollection = "";
            }

            try{
                appUrl = data.getString("AppUrl");
            }catch (Exception e){
                appUrl = "";
            }
            try{
                ePaperEnabled = data.getBoolean("ePaperEnabled");
            }catch (Exception e){
                ePaperEnabled = false;
            }

            try{
                appLogo = data.getString("AppLogo");
            }catch (Exception e){
                appLogo = "";
            }

            try{
                appWideLogo = data.getString("AppWideLogo");
            }catch (Exception e){
                appWideLogo = "";
            }

            try{
                currentVersion = data.getString("currentVersion");
            }catch (Exception e){
                currentVersion = "";
            }
            try{
                RWAdsEnabled = data.getBoolean("RWAdsEnabled");
            }catch (Exception e){
                RWAdsEnabled = false;
            }
            try{
                menuTheme = data.getString("menu_theme");
            }catch (Exception e){
                menuTheme = "";
            }
            try{
                bgcolor = data.getString("bgcolor");
            }catch (Exception e){
                bgcolor = "";
            }
            try{
                websiteKey = data.getString("website_key");
            }catch (Exception e){
                websiteKey = "";
            }
            try{
                homeScreenTheme = data.getString("home_screen_theme");
            }catch (Exception e){
                homeScreenTheme = "";
            }
            try{
                categoryScreenTheme = data.getString("category_screen_theme");
            }catch (Exception e){
                categoryScreenTheme = "";
            }
            try{
                galleryScreenTheme = data.getString("gallery_screen_theme");
            }catch (Exception e){
                galleryScreenTheme = "";
            }
            try{
                videoScreenTheme = data.getString("video_screen_theme");
            }catch (Exception e){
                videoScreenTheme = "";
            }
            try{
                feedsEnabled = data.getBoolean("feedsEnabled");
            }catch (Exception e){
                feedsEnabled = false;
            }
            try{
                premiumFeatures = data.getBoolean("PremiumFeatures");
            }catch (Exception e){
                premiumFeatures = false;
            }
            try{
                isAuthorsEnabled = data.getBoolean("authorlistEnabled");
            }catch (Exception e){
                isAuthorsEnabled = false;
            }
            try{
                isSearchEnabled = data.getBoolean("searchEnabled");
            }catch (Exception e){
                isSearchEnabled = false;
            }
            try{
                isBreakingNewsEnabled = data.getBoolean("breakingNewsEnabled");
            }catch (Exception e){
                isBreakingNewsEnabled = false;
            }
            try{
                notificationsEnabled = data.getBoolean("notificationsEnabled");
            }catch (Exception e){
                notificationsEnabled = false;
            }
            try{
                iconsTheme = data.getString("icons_theme");
            }catch (Exception e){
                iconsTheme = "";
            }
            try{
                appTheme = data.getString("app_theme");
            }catch (Exception e){
                appTheme = "";
            }
            // The two keys below are read only when notificationsEnabled, parsed above, is true;
            // otherwise they are blanked. This block must therefore stay after that key is read.
            if (notificationsEnabled){
                try{
                    parseApplicationKey = data.getString("ParseApplicationKey");
                }catch (Exception e){
                    parseApplicationKey = "";
                }
                try{
                    parseClientID = data.getString("ParseClientID");
                }catch (Exception e){
                    parseClientID = "";
                }
            }else{
                parseApplicationKey = "";
                parseClientID = "";
            }

            //HomeCategoryList

            try{
                // Each post_count is parsed with Integer.valueOf, and entry i's big-story index is
                // the sum of the earlier counts. Counts 3, 5, 2 give indexes 0, 3, 8. An absent or
                // empty list leaves the arrays as they were, null on the first parse. A bad entry
                // throws after the arrays were replaced, leaving them filled only up to that
                // entry.
                if(data.has("HomeCategoryList")) {
                    JSONArray array = data.getJSONArray("HomeCategoryList");

                    if(array.length() >0){

                        defaultCategoriesToBookmark = new String[array.length()];
                        defaultCategoriesToBookmarksStoriesCount = new int[array.length()];
                        defaultCategoriesToBookmarksBigStoriesIndex = new int[array.length()];
                        int count=0;
                        for(int i=0;i<array.length();i++){
                            JSONObject bookmark = array.getJSONObject(i);
                            defaultCategoriesToBookmark[i] = bookmark.getString("category_id");
                            defaultCategoriesToBookmarksStoriesCount[i]=Integer.valueOf(bookmark.getString("post_count"));
                            defaultCategoriesToBookmarksBigStoriesIndex[i]=count;
                            count+=Integer.valueOf(bookmark.getString("post_count"));
                        }
                    }


                }
            }catch (Exception e){
            }

            try{
                // Unlike the two keys above, this one is read whatever notificationsEnabled holds.
                parseRestApiKey = data.getString("ParseRestApiKey");
            }catch (Exception e){
                parseRestApiKey = "";
            }
            try{
                adsEnabled = data.getBoolean("AdsEnabled");
            }catch (Exception e){
                adsEnabled = false;
            }
            try{
                //epaper_theme
                if (data.has("epaper_theme")) {
                    ePaperTheme = data.getString("epaper_theme");
                }else{
                    ePaperTheme = "";
                }
            }catch (Exception e){
                ePaperTheme = "";
            }
            //epapertitleid
            try{
                ePaperTitleId = data.getString("epapertitleid");
            }catch (Exception e){
                ePaperTitleId = "";
            }


            //HomeCatIcon
            try{
                // When the key is absent, homeCategoryIcon keeps its earlier value, initially "",
                // and the flag follows whether that value is empty.
                if (data.has("HomeCatIcon")) {
                    homeCategoryIcon = data.getString("HomeCatIcon");
                }
                if(homeCategoryIcon.equalsIgnoreCase("")){
                    isHomeCategoryIconPresent=false;
                }else{
                    isHomeCategoryIconPresent=true;
                }
            }catch (Exception e){
                isHomeCategoryIconPresent=false;
            }



            //getting package name
            try {
                // Takes the text after the last dot of the package name, up to but not including
                // its final character. With no dot, lastIndexOf gives -1, so the text starts at
                // the beginning.
                FB_DIR = context.getPackageName().substring(context.getPackageName().lastIndexOf(".")+1, context.getPackageName().length()-1);
            } catch (Exception e) {
                FB_DIR = "";
            }
            try {
                // Wraps FB_DIR in slashes; "abc" gives "/abc/".
                CACHE_DIR_PATH = "/" + FB_DIR + "/";
            } catch (Exception e) {
                CACHE_DIR_PATH = "";
            }
            try {
                homeCategoryName=data.getString("HomeCatName");
            } catch (Exception e) {
                homeCategoryName="";
            }


            // isReadStoryFeatureEnabled is only ever turned on here, so once true it stays true
            // for the life of the instance.
            if(context.getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.sampledailytest"))
            {
                isReadStoryFeatureEnabled=true;
            }
            if(context.getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.test"))
            {
                isChangeThemeEnabled=true;
            }else{
                isChangeThemeEnabled=false;
            }

            // This package gets separators, the logo and comments with a fixed color and key.
            // Other packages get a grey separator color, while useLogo and the comment settings
            // keep their earlier values.
            if(context.getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.samplenewspaper"))
            {
                isListSeparatorEnabled=true;
                colorForListSeparator="#bb0000";
                useLogo=true;
                isCommentsEnaled=true;
                commentsAPIKey="YOUR_COMMENTS_API_KEY";
            }else{
                isListSeparatorEnabled=false;
                colorForListSeparator="#888888";
            }

            // This runs after the server themes are parsed, so a non-empty theme saved in the
            // "AppTheme" preferences wins over the server's home and category themes. Empty saved
            // values leave the server's themes in place.
            if(isChangeThemeEnabled){

                SharedPreferences settings =
                        context.getSharedPreferences("AppTheme",
                                Context.MODE_PRIVATE);
                String category_screen_theme = settings.getString("AppCategoryTheme", "");
                String home_screen_theme = settings.getString("AppHomeTheme", "");
                if(!category_screen_theme.equalsIgnoreCase("")){
                    categoryScreenTheme=category_screen_theme;
                }
                if(!home_screen_theme.equalsIgnoreCase("")){
                    homeScreenTheme=home_screen_theme;
                }
            }

            // 1 = vertical list orientation
            itemDecoration = new DividerItemDecoration(context, 1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Linear search of the running-total array: true when index is the first position of any home
     * category's block. With indexes 0, 3, 8, isBigStory(3) is true and isBigStory(4) is false. A
     * non-empty HomeCategoryList must have been parsed first, since the array starts null.
     */
    public boolean isBigStory(int index){
        boolean isBigStory = false;
        for(int i=0;i<defaultCategoriesToBookmarksBigStoriesIndex.length;i++){
            if(defaultCategoriesToBookmarksBigStoriesIndex[i]==index){
                isBigStory=true;
                break;
            }
        }
        return isBigStory;
    }
}
