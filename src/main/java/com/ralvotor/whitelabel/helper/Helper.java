/*
 * Static Android utilities used across the app: grid column counts and thumbnail sizes from screen
 * metrics, image download and decoding cropped to a top strip, file and directory handling,
 * reading plain and AES-encrypted text files, hashing, date formatting, sharing, and package
 * queries. No method needs an instance or a set call order, but several keep results in static
 * fields: thumbnail sizes, the secret key and the debuggable flag are computed on the first call
 * and reused for the rest of the process. readCipherData gets its key through getSeceretKey, so
 * decryption works without any setup. Most methods catch their own exceptions and return null, an
 * empty string or a sentinel instead of throwing.
 */
package com.ralvotor.whitelabel.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.util.AQUtility;
import com.ralvotor.whitelabel.core.UserAgentProvider;
import com.ralvotor.whitelabel.log.WLLog;
import com.ralvotor.whitelabel.myads.AdClass;
import com.ralvotor.whitelabel.network.MyHttpClient;

import entity.AppConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Helper {

    /**
     * Log prefix that most methods here put before their WLLog messages.
     */
    static String TAG = "com.ralvotor.whitelabel.helper";
    /**
     * Cached answer of isDebuggable; it stays false if the package lookup fails.
     */
    private static boolean debuggable = false;
    /**
     * True until isDebuggable has run once; while it is true, the flag still has to be computed.
     */
    private static boolean debuggable_set = true;
    /**
     * AES key cached by getSeceretKey; while it is null, the next call derives it again.
     */
    private static SecretKey secKey;
    /**
     * Display metrics from the most recent thumbnail size computation, overwritten by each getter
     * that fills a cache.
     */
    private static DisplayMetrics metrics;

    /**
     * Cached thumbnail height, where 0 means not yet computed; getThumbHeight and
     * getNewThumbHeight share it, so whichever runs first fixes the value both return.
     */
    private static int thumb_height = 0;
    /**
     * Cached thumbnail width, with the same 0 meaning and the same sharing between getThumbWidth
     * and getNewThumbWidth.
     */
    private static int thumb_width= 0;


    public static void setToolbarColor(Context context){
        // Color.parseColor throws IllegalArgumentException if the configured bgcolor is not a
        // valid color string.
        Drawable colorDrawable = new ColorDrawable(Color.parseColor(AppConfiguration.getInstance(context).bgcolor));
        Drawable bottomDrawable = new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
        // The configured color is the bottom layer and a transparent drawable sits on top, so the
        // bar shows the configured color. The cast below requires the context to be an
        // ActionBarActivity.
        LayerDrawable ld = new LayerDrawable(new Drawable[]{colorDrawable, bottomDrawable});
        ((ActionBarActivity) context).getSupportActionBar().setBackgroundDrawable(ld);

    }


	public static void setAd(LinearLayout layout, Activity context,
			Boolean isEpaperAd) {
		WLLog.d(TAG + " : setAd");
		// The new AdClass is not stored; whatever it does happens inside its constructor.
		new AdClass(layout, context, isEpaperAd);
	}

	public static DisplayMetrics getScreenDisplay(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Each call fills a new DisplayMetrics for the default display, so the caller gets its own
		// copy.
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

    /**
     * Maps a width in pixels to a column count by threshold. For example, 1080 is at least 800 but
     * below 1280, so it gives 3 columns; anything under 800 gives 2.
     */
    public static int getcol(int screen_width) {
        int col=0;
        WLLog.d(TAG + " : setGridViewCol screen_width" + screen_width);
        if (screen_width >= 1920) {
            col = 5;
        } else if (screen_width >= 1280) {
            col = 4;
        } else if (screen_width >= 800) {
            col = 3;
        } else {
            col = 2;
        }
        return col;
    }

    /**
     * ---------- Download an image and keep its top strip (at most 100px high)
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap bitmap = null;
        try {
            int maxHeight = 100;
            URL url = new URL(src);
            HttpGet httpRequest = new HttpGet(url.toURI());
            HttpClient httpclient = new MyHttpClient();
            HttpResponse response = httpclient.execute(httpRequest);
            HttpEntity entity = response.getEntity();
            // BufferedHttpEntity reads the whole response body into memory before decoding starts.
            BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(entity);
            InputStream input = bufferedEntity.getContent();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            if (myBitmap != null) {
                // Keeps at most the top 100 pixel rows at full width. For example, a 600x300 image
                // becomes 600x100, while an 80-pixel-high image is kept whole.
                int cropHeight = myBitmap.getHeight() <= maxHeight ? myBitmap.getHeight() : maxHeight;
                bitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), cropHeight);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * ---------- Decode an image file and keep its top strip (at most 100px high)
     */
    public static Bitmap getBitmapFromFilePath(File file_path) {
        Bitmap bitmap = null;
        try {
            int maxHeight = 100;
            // decodeFile returns null for a missing or unreadable file, and then the method
            // returns null.
            Bitmap myBitmap = BitmapFactory.decodeFile(file_path.getAbsolutePath());
            if (myBitmap != null) {
                int cropHeight = myBitmap.getHeight() <= maxHeight ? myBitmap.getHeight() : maxHeight;
                bitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), cropHeight);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * ---------- Delete a file, or a directory with all its contents
     */
    public static void clearExtFile(String path) {
        File file = new File(path);
        // Deletes depth first: children are removed before their directory, because File.delete
        // only removes a directory once it is empty. Deletion failures are ignored.
        if (file.isDirectory()) {
            if (file.list().length > 0) {
                String[] subfiles = file.list();
                for (String name : subfiles) {
                    File child = new File(file, name);
                    clearExtFile(child.getAbsolutePath());
                }
            }
            file.delete();
        } else {
            file.delete();
        }
    }

    public static int getMorecol(int screen_width, Context mContext) {

        int col = 0;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Works out the physical diagonal in inches from pixels divided by dpi on each axis. For
        // example, 1080 px at 480 xdpi is 2.25 in and 1920 px at 480 ydpi is 4 in, so the diagonal
        // is about 4.59 in and the result is 3 columns. The screen_width argument takes no part in
        // this.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        if(screenInches>=7){
            col =5;
        }
        else if (screenInches >=6) { col =4;
        }
        else if (screenInches >= 4) {
            col = 3;
        } else {
            col = 2;

        }

        return col;

    }

    public static int getcol_header(Context mContext) {
        int col=4;
        // Portrait gives 4 header columns; landscape and any other orientation give 2.
        int orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            col=4;
        }
        else
        {
            col=2;
        }


        return col;

    }
    public static int getThumbHeight(Context mcontext){
        // Computed only while the cache is 0; after that, the first result is returned without
        // reading the display again.
        if(thumb_height==0)
        {
            float mdpi=1;float hdpi=1.5f;float xhdpi=2;float xxhdpi=2.5f;
		 metrics = Helper.getScreenDisplay(mcontext);
        // A TV density is checked first, before the density scale. Otherwise thresholds run from
        // highest to lowest; for example, density 3.0 meets the 2.5 threshold and gives 386.
        if(metrics.densityDpi == metrics.DENSITY_TV) {
            thumb_height= 309;

        }else {
            if(metrics.density>=xxhdpi){
                thumb_height = 386;
            }else if(metrics.density>=xhdpi){
                thumb_height  = 309;
			WLLog.d(TAG+" : getThumbHeight xhdpi "+thumb_height);
            }else if(metrics.density>=hdpi){
                thumb_height =232;
            }else if(metrics.density>=mdpi){
                thumb_height = 154;
            }else{
                thumb_height = 116;
		}
        }
    }return thumb_height;
    }
    public static int getThumbWidth(Context mcontext){
        // Follows the same order as getThumbHeight. For example, density 2.0 is below 2.5 but
        // meets 2.0, so the width is 200.
        if(thumb_width==0)
        {

            float mdpi=1;float hdpi=1.5f;float xhdpi=2;float xxhdpi=2.5f;
		 metrics = Helper.getScreenDisplay(mcontext);

        if(metrics.densityDpi == metrics.DENSITY_TV) {

            thumb_width= 200;

        WLLog.d(TAG+" : getThumbWidth DENSITY_TV"+thumb_width);

        }else {
            if(metrics.density>=xxhdpi){
                thumb_width = 250;
                WLLog.d(TAG+" : getThumbWidth xxhdpi"+thumb_width);
            }
            else if(metrics.density>=xhdpi){
                thumb_width  = 200;
                WLLog.d(TAG+" : getThumbWidth xhdpi"+thumb_width);
            }else if(metrics.density>=hdpi){
                thumb_width =150;
                WLLog.d(TAG+" : getThumbWidth hdpi"+thumb_width);
            }else if(metrics.density>=mdpi){
                thumb_width = 100;
                WLLog.d(TAG+" : getThumbWidth mdpi"+thumb_width);
            }else{
                thumb_width = 75;
                WLLog.d(TAG+" : getThumbWidth else"+ thumb_width);

            }
        }
    }
    return thumb_width;
    }


    // Thumb height and width scaled by screen density
    public static int getNewThumbHeight(Context context){
        // Uses 80 as a base height and scales it by density bucket. For example, density 3.0 meets
        // the 3 threshold and gives 80*6 = 480, and a TV density gives 80*2.6 = 208. If
        // getThumbHeight filled the shared cache first, its value is returned instead.
        if(thumb_height==0) {
            float mdpi=1;
            float hdpi=1.5f;
            float xhdpi=2;
            float xxhdpi=3;
            float xxxhdpi=4;
            float height=80;
            metrics = Helper.getScreenDisplay(context);

            if(metrics.densityDpi==metrics.DENSITY_TV){
                thumb_height=(int)(height*2.6);
            }else {
                if(metrics.density>=xxxhdpi){
                    thumb_height=(int)(height*8);
                }else if(metrics.density>=xxhdpi){
                    thumb_height=(int)(height*6);
                }else if(metrics.density>=xhdpi){
                    thumb_height=(int)(height*4);
                }else if(metrics.density>=hdpi){
                    thumb_height=((int)height)*3;
                }else if(metrics.density>=mdpi){
                    thumb_height=((int)height)*2;
                }else{
                    thumb_height=(int)height;
                }
            }
        }
        WLLog.d(TAG,"thumb height>>>>>>>>>"+thumb_height);
        return thumb_height;
    }

    public static int getNewThumbWidth(Context context){
        // Uses 50 as a base width with the same buckets as getNewThumbHeight. For example, density
        // 1.5 gives 50*3 = 150, and a TV density gives 50*2.6 = 130. An earlier getThumbWidth
        // result in the shared cache takes precedence.
        if(thumb_width==0) {

            float mdpi=1;
            float hdpi=1.5f;
            float xhdpi=2;
            float xxhdpi=3;
            float xxxhdpi=4;
            float width=50;

            metrics = Helper.getScreenDisplay(context);
            WLLog.d(TAG,"densityDpi>>>>>>>>>>>.metrics.DENSITY_TV>>>>>>>>>>.>>>>"+metrics.densityDpi +">>>"+metrics.DENSITY_TV);
            WLLog.d(TAG,"metrics.density>>>>>>>>>>>>>"+metrics.density);
            if(metrics.densityDpi==metrics.DENSITY_TV){
                thumb_width=(int)(width*2.6);
            }else {
                if(metrics.density>=xxxhdpi){
                    thumb_width=(int)(width*8);

                }else if(metrics.density>=xxhdpi){
                    thumb_width=(int)(width*6);

                }else if(metrics.density>=xhdpi){
                    thumb_width=(int)(width*4);
                }else if(metrics.density>=hdpi){
                    thumb_width=(int)(width*3);
                }else if(metrics.density>=mdpi){
                    thumb_width=(int)(width*2);
                }else{
                    thumb_width=(int)width;
                }
            }
    }
        WLLog.d(TAG," : getThumbWidth else>>>>>>>>>>>>>"+ thumb_width);
        return thumb_width;
    }



    /**
     * ---------- Hash functions-------
     */



    public static String getMD5Hex(final String inputString) {
        // getBytes uses the platform default charset. The 16 digest bytes are read as a signed
        // BigInteger, made non-negative, and written in base 36, so the output has no padding and
        // its length varies.
        byte[] result = getMD5(inputString.getBytes());
        return new BigInteger(result).abs().toString(Character.MAX_RADIX);
    }
    /**
     * Returns null, after reporting through AQUtility, if MD5 is unavailable.
     */
    private static byte[] getMD5(byte[] source) {
        byte[] result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source);
            result = md.digest();
        } catch (NoSuchAlgorithmException e) {
            AQUtility.report(e);
        }
        return result;
    }

    public static void ShowToast(Context mContext, String msg) {
        // Shows a short toast on each call, with no reuse of earlier toasts.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * ---------- Get date timings using DateUtils
     */
    public static CharSequence getTimeAgoString(Context _context,
            String _original_date) {
        CharSequence date_string = "";
        try {
            // The input is expected as yyyy-MM-dd HH:mm:ss in UTC. On a parse failure the method
            // returns an empty string.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = sdf.parse(_original_date);

            final SimpleDateFormat dateFormatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // Formats the instant in the device time zone and parses it back with the same
            // formatter, then takes the milliseconds from the re-parsed date.
            dateFormatter.setTimeZone(TimeZone.getDefault());
            String dt = dateFormatter.format(date);
            Date date_in_user_timezone = dateFormatter.parse(dt);
            long recharge_time_milliseconds = date_in_user_timezone.getTime();
            // The minimum resolution of 1000 ms makes the relative text count in seconds at the
            // finest, such as "5 seconds ago" rather than "0 minutes ago".
            date_string = DateUtils.getRelativeTimeSpanString(
                    recharge_time_milliseconds, System.currentTimeMillis(), 1000);

        } catch (ParseException e) {

        }
        return date_string;
    }

    /**
     * The video id of a YouTube link: its v query parameter, or else the last path segment, as in
     * a short link.
     */
    public static String getYouTubeVideoId(String youTubeUrl) {
        Uri videoUri = Uri.parse(youTubeUrl);
        String videoId = videoUri.getQueryParameter("v");
        return videoId != null ? videoId : videoUri.getLastPathSegment();
    }

    /**
     * ---------- checking network availability
     */
    public static boolean isNetworkAvailable(Context mcontext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mcontext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        // False when there is no active network or the active one is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * ---------- Read data from reader stream
     */

    public static String readFile(File datajson) {
        // Returns null on any failure. Each line read is joined with a newline, so the text always
        // ends in a newline, and CRLF endings become LF.
        String jsonString = null;
        try {

            FileReader filereader = new FileReader(datajson);
            BufferedReader reader = new BufferedReader(filereader);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");

            }

            jsonString = sb.toString();
            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Reads the same way as readFile, but returns an empty string instead of null on failure and
     * logs the exception.
     */
    public static String readData (File file){
        String result = "";
        try {
            FileReader fileReader = new FileReader(file);
            BufferedReader reader = new BufferedReader(fileReader);
            StringBuilder sb = new StringBuilder();
            String line = null;

            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            result = sb.toString();
            reader.close();
        }
        catch (Exception e) {
            WLLog.d("Helper : readData :: Exception==" + e.toString());
        }

        return result;
    }

    /**
     * ---------- AlertFeedNotification
     */
    public static void showAlertFeedNotification(Context context, String alerdata) {

        // The OK listener is empty; an AlertDialog button dismisses the dialog by itself. The
        // title comes from the configured app name.
        new AlertDialog.Builder(context)
                .setTitle(AppConfiguration.getInstance(context).appName)
                .setMessage(alerdata)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * ---------- cipher
     */

    public static String readCipherData(Context context, File file) {
        String result = "";
        try {
            // The bare algorithm name leaves mode and padding to the security provider's default.
            // The file must have been written with the same key, or decryption fails or yields
            // garbage.
            Cipher cipher = Cipher.getInstance("AES");
            // Also stores the key in the static field, which getSeceretKey already fills, so later
            // calls reuse it.
            secKey = getSeceretKey(context);
            cipher.init(Cipher.DECRYPT_MODE, secKey);
            FileInputStream fis = new FileInputStream(file);
            CipherInputStream cis = new CipherInputStream(fis, cipher);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    cis));
            StringBuilder sb = new StringBuilder();
            String line = null;

            // The CipherInputStream decrypts as the reader pulls lines; lines are joined with
            // newlines, as in readFile.
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }

            result = sb.toString();
            reader.close();

        } catch (NoSuchAlgorithmException e) {
            WLLog.e(TAG, "readCyperData :: Exception==" + e.toString());
        } catch (NoSuchPaddingException e) {
            WLLog.e(TAG, "readCyperData :: Exception==" + e.toString());
        } catch (InvalidKeyException e) {
            WLLog.e(TAG, "readCyperData :: Exception==" + e.toString());
        } catch (FileNotFoundException fnfe) {
            WLLog.e(TAG, "readCyperData :: Exception==" + fnfe.toString());
        } catch (Exception e) {
            WLLog.e(TAG, "readCyperData :: Exception==" + e.toString());
        }
        // Every failure is logged and gives an empty string, so callers cannot tell a failure from
        // an empty file.
        return result;
    }

    public static SecretKey getSeceretKey(Context context) {
        if(secKey == null) {
            // The key depends on this device's Settings.Secure.ANDROID_ID, so files encrypted with
            // it can only be read on the same device. A fixed fallback string is used when the ID
            // is null.
            String secure_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (secure_id == null) {
                secure_id = "DEFAULT_KEY_TEXT_PLACEHOLDER";
            }

            // ----------Encyption start------------

            WLLog.d(TAG + " MobileInfo : getSecureID");

            try {

                // SHA-256 of the UTF-8 ID gives 32 bytes, all copied, so the result is a 256-bit
                // AES key.
                MessageDigest sha = MessageDigest.getInstance("SHA-256");
                sha.update(secure_id.getBytes("UTF-8"));
                byte[] keyBytes = new byte[32];
                System.arraycopy(sha.digest(), 0, keyBytes, 0, keyBytes.length);
                secKey = new SecretKeySpec(keyBytes, "AES");

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (IOException e) {
                WLLog.d(TAG + " SecretKey Exception : e getMessage "
                        + e.getMessage());
            }
            // ----------Encyption end------------
        }
        return secKey;
    }

    public static String getVolumeDate(String date) {

        // kk is the 1 to 24 hour field. Output is the month abbreviation in the default locale, a
        // two-digit day and the year; null is returned if parsing fails.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        Date inputDate;
        String newinputDate = null;
        try {
            inputDate = fmt.parse(date);
            SimpleDateFormat newfmt = new SimpleDateFormat("MMM dd, yyyy");
            newinputDate = newfmt.format(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newinputDate;

    }

    public static String getVolumeDateWithDay(String date) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        Date inputDate;
        String newinputDate = null;
        try {
            inputDate = fmt.parse(date);
            // Same as getVolumeDate, with the full weekday name added after the year.
            SimpleDateFormat newfmt = new SimpleDateFormat("MMM dd, yyyy, EEEE");
            newinputDate = newfmt.format(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newinputDate;

    }

    public static String hashString(String source, String Algorithm) {
        String hex = null;
        try {
            // The algorithm name is upper-cased before lookup, so "sha-1" works like "SHA-1". An
            // unknown algorithm gives null.
            MessageDigest md = MessageDigest.getInstance(Algorithm
                    .toUpperCase());
            byte[] array = md.digest(source.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // ORing with 0x100 forces three hex digits and substring(1, 3) keeps the last two,
                // which zero-pads each byte. For example, byte 0x0A becomes 0x10A, then "10a",
                // then "0a".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100)
                        .substring(1, 3));
            }
            hex = sb.toString();
        } catch (NoSuchAlgorithmException ex) {
            // do nothing, not a useable message.
        }
        return hex;
    }

    public static boolean isDebuggable(Context ctx) {
        WLLog.d(TAG + " isDebuggable starts ");
        WLLog.d(TAG + " isDebuggable debuggable_set " + debuggable_set);
        // Only the first call reads the package flags; later calls return the cached value without
        // consulting the context.
        if (debuggable_set ) {
            WLLog.d(TAG + " isDebuggable processinf for first time ");
            PackageManager pm = ctx.getPackageManager();
            try {
                ApplicationInfo appinfo = pm.getApplicationInfo(
                        ctx.getPackageName(), 0);
                debuggable = (0 != ((appinfo.flags &= ApplicationInfo.FLAG_DEBUGGABLE)));
            } catch (PackageManager.NameNotFoundException e) {
                /* debuggable variable will remain false */
            }
            // Cleared even when the lookup failed, so a failed first lookup makes false the
            // permanent answer.
            debuggable_set = false;
        }
        WLLog.d(TAG + " isDebuggable value = " + debuggable);
        return debuggable;
    }

    public static void share(String subject, String share_text,
            Context mcontext) {

        String App_name = mcontext.getPackageName();
        AppConfiguration config = AppConfiguration.getInstance();
        // With market_type fixed to "playstore", the else branch below always builds the link.
        String market_type =  "playstore";
        String link = null;
        if (market_type.equals("amazon")) {
            config = AppConfiguration.getInstance();
            link = "http://amazon.com/gp/mas/dl/android?p="
                    + App_name + "&showAll=1";
        } else {
            link = "https://play.google.com/store/apps/details?id=com.ralvotor.app";
        }
        // The subject is passed through unchanged; the text gets a trailer line and the store link
        // before sharing.
        share_text = share_text + "\n-- powered by newsapp.example\n" + link;
        shareOption(subject, share_text, mcontext);

    }

    public static void shareOption(String subject, String share_text,
                                   Context mcontext) {
        // Sends plain text through ACTION_SEND inside a chooser titled "Share to ...", so the user
        // picks the target app each time.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, share_text);
        sendIntent.setType("text/plain");
        mcontext.startActivity(Intent.createChooser(sendIntent, "Share to ..."));
    }


    public static String getDefaultUserAgent() {
        // Returns whatever value UserAgentProvider holds at call time.
        return UserAgentProvider.userAgent;
    }

    /** using Package manager return the app version code
     * @param context
     * @return
     */
    public static int getAppVersionCode(Context context) {

        // -1 marks a failed lookup, because real version codes are positive.
        int versioncode = -1;
        PackageManager pm = context.getPackageManager();
        try {
            versioncode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;

        } catch (Exception e) {
            WLLog.e("Helper", "getAppVersion :: Exception==" + e.toString());
            e.printStackTrace();
        }
        return versioncode;
    }

    /** using Package manager return the app version name
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {

        // Null marks a failed lookup, and it is also returned when the package declares no version
        // name.
        String versionname = null;
        PackageManager pm = context.getPackageManager();
        try {
            versionname = pm.getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (Exception e) {
            WLLog.e("Helper", "getAppVersion :: Exception==" + e.toString());
        }
        return versionname;
    }

    /** to show toast message
     * @param mContext
     * @param message
     */
    public static void showToast(Context mContext, String message) {
        // Builds a new toast on each call and shows it unless its view is already on screen.
        Toast toast = null;
        if (toast == null)
            toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
        if (toast != null)
            toast.setText(message);
        if (toast.getView() == null || !toast.getView().isShown()) {
            toast.show();
        }
    }

    /** public function to fetch mobiles device info
     * @param mContext
     * @return JSON String in [MobileInfo Class]
     */
    public static String getDeviceDealsJson(Context mContext){

        String jsonDeviceData = null;
        try {
            // All device fields and their JSON come from MobileInfo; any exception gives null.
            com.ralvotor.whitelabel.helper.AnalyticsHelper.MobileInfo mobile_info = new com.ralvotor.whitelabel.helper.AnalyticsHelper.MobileInfo(mContext);

            jsonDeviceData = mobile_info.getDeviceInfoJSON();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonDeviceData;
    }

    /**
     * Has permission method is used to check whether permission has been added to manifest or not.
     *
     * @param permission : Permission you wants to check.
     * @param mContext   : Context of current state.
     * @return boolean true if exists false if not found.
     */
    public static boolean hasPermission(String permission, Context mContext) {

        try {
            // Only checks the permissions the manifest requests, by exact string match; it says
            // nothing about whether they were granted at runtime. A failed lookup gives false.
            PackageInfo info = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static String filterJson(String input) {
        String result=null;
        try {
            JSONObject jobjres=new JSONObject();
            JSONObject jobjsource = new JSONObject(input);
            // Keeps only the "mode" and the "key" of each "data" entry. For example,
            // {"mode":"all","data":[{"key":"k1","x":1}]} becomes
            // {"mode":"a","data":[{"key":"k1"}]}, and any other mode becomes "s".
            if(jobjsource.getString("mode").equals("all")) {
                jobjres.put("mode", "a");
            }else
            {
                jobjres.put("mode", "s");
            }
            JSONArray PdfArrsource =jobjsource.getJSONArray("data");
            JSONArray PdfArrres=new JSONArray();
            // Order and duplicates in the data array are kept as they are. A missing "mode",
            // "data" or "key", or malformed input, throws JSONException and the method returns
            // null.
            for(int i=0;i<PdfArrsource.length();i++)
            {
                JSONObject tempsource=PdfArrsource.getJSONObject(i);
                JSONObject tempres=new JSONObject();
                String key=tempsource.getString("key");
                tempres.put("key",key);
                PdfArrres.put(tempres);
            }
            jobjres.put("data",PdfArrres);
            result=jobjres.toString();
        }catch (JSONException ex){
            ex.printStackTrace();
        }
        return result;
    }

}
