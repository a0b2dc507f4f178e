package com.ralvotor.whitelabel.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.log.WLLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Saves, checks and reads back the encrypted best fit images of the current volume
 */
public class BestFitDownloader {

    private static String TAG = BestFitDownloader.class.getName();


    /**
     * stores the bitmap in the portrait best fit directory of the current volume
     * @param context from wher loader needs to be called
     * @param mEntireBm the bitmap of the page that needs to be saved
     * @param pagenum the number of the page whose bitmap needs to be saved
     * @return status boolean whether save was ok or not
     */
    public static boolean saveImagePortrait(Context context,Bitmap mEntireBm, int pagenum) {
        // The directory depends on CurrentVolume's volume id, which must be set before saving.
        File dir;
        dir = PathHelper.createFileDir(context,PathHelper.getBestFitDirPortrait(CurrentVolume.getVolumeId()));
        return saveImage(context,mEntireBm,dir,pagenum);
    }


    public static boolean saveImageLandscape(Context context,Bitmap mEntireBm, int pagenum) {

        File dir;
        dir = PathHelper.createFileDir(context,PathHelper.getBestFitDirLandscape(CurrentVolume.getVolumeId()));
        return saveImage(context,mEntireBm,dir,pagenum);
    }

    /**
     * Encrypts the bitmap and saves it in the given directory
     * @param context
     * @param mEntireBm
     * @param dir
     * @param pagenum
     * @return whether the image was saved
     */
    public static boolean saveImage(Context context,Bitmap mEntireBm, File dir, int pagenum) {

        boolean downloadSuccess;

        try {
            // Writing to ".temp" and renaming afterwards means a check on the final path never
            // finds a half-written image.
            final String temppath = dir.toString() + "/" + ".temp";
            final String filename = PathHelper.getEncryptFilename(CurrentVolume.getVolumeId(),pagenum);
            final String path = dir.toString()+"/"+filename;

            // first save it in a temp file
            SecretKey secKey = Helper.getSeceretKey(context);
            // Plain "AES" uses the provider's default mode and padding; getDecryptedImage must use
            // the same string and the same key, or saved files cannot be read back.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, secKey);
            FileOutputStream out = new FileOutputStream(temppath);
            try {
                CipherOutputStream cos = new CipherOutputStream(out, cipher);
                mEntireBm.compress(Bitmap.CompressFormat.JPEG, 90, cos);
                // Closing the cipher stream writes the final cipher block, so it must happen before
                // the rename.
                cos.close();
            } finally {
                out.close();
            }

            // rename the temp file to the final name
            File from = new File(temppath);
            File to = new File(path);
            from.renameTo(to);
            downloadSuccess = true;
        } catch (Exception e) {

            // Any failure (key, cipher, file or compress) makes the save report false.
            WLLog.d(TAG+"perdownloadMemFile :: Exception");
            downloadSuccess = false;
        }

        return downloadSuccess;
    }



    /**
     * Checks where external storage contains the file
     * @param context
     * @param pagenum  pagenumber whose image needs to be checked
     * @return boolean  status regarding the file check
     */
    public static boolean CheckImageExist(Context context, int pagenum) {
        // Only the portrait image is checked; a landscape image alone does not count.
        return CheckImageExistPortrait(context,pagenum);

    }

    /**
     * Checks where external storage contains the image file
     * in compliance with PathHelper static FileDirectory
     * @param context
     * @param pagenum
     * @return status boolean status of image on portrait is present or not else false
     */
    private static boolean CheckImageExistPortrait(Context context, int pagenum) {
        File fileDir;
        // checkFileExist returns null when the file is missing, so non-null means present.
        String path = PathHelper.getBestFitPathPortrait(CurrentVolume.getVolumeId(),pagenum);
        fileDir =  PathHelper.checkFileExist(context,path);
        return (fileDir != null);
    }

    private static boolean CheckImageExistLandscape(Context context, int pagenum) {
        File fileDir;
        String path = PathHelper.getBestFitPathLandscape(CurrentVolume.getVolumeId(),pagenum);
        fileDir =  PathHelper.checkFileExist(context,path);
        return (fileDir != null);
    }


    /**
     * Gets the bitmap which checks the file exists or not and
     * Get back the decrypted image
     * @param context
     * @param pagenum
     * @return the decrypted bitmap, or null
     */
    public static Bitmap getImage(Context context,int pagenum){
        Bitmap bitmap = null;
        File imgFile =null;
        // The display size is only logged; the lookup always uses the portrait best fit path.
        DisplayMetrics displaymetrics = Helper.getScreenDisplay(context);
        WLLog.d(TAG,"displaymetrics.widthPixels  displaymetrics.heightPixels >>>>>>"+displaymetrics.widthPixels+"  "+displaymetrics.heightPixels);
        String path = PathHelper.getBestFitPathPortrait(CurrentVolume.getVolumeId(),pagenum);
        imgFile = PathHelper.checkFileExist(context,path);
        if(imgFile != null){
            bitmap = getDecryptedImage(context,imgFile);
        }
        return bitmap;
    }

    /**
     * Decrypt image from the image file
     * @param imgFile source from where this need to be decrypted
     * @return bitmap of decrypted image
     */
    private static Bitmap getDecryptedImage(Context context,File imgFile){
        // Every exception and OutOfMemoryError is caught and logged, so callers get null on any
        // failure; decodeStream also yields null for undecodable data.
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imgFile.getAbsolutePath());
            SecretKey secKey = Helper.getSeceretKey(context);
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secKey);
            CipherInputStream cis = new CipherInputStream(fis, cipher);
            bitmap = BitmapFactory.decodeStream(cis);
        } catch (NoSuchAlgorithmException e) {
            WLLog.e(TAG,  "getImagePortrait :: Exception==" + e.toString());
        } catch (NoSuchPaddingException e) {
            WLLog.e(TAG,  "getImagePortrait :: Exception==" + e.toString());
        } catch (InvalidKeyException e) {
            WLLog.e(TAG,  "getImagePortrait :: Exception==" + e.toString());
        } catch (FileNotFoundException e) {
            WLLog.e(TAG,  "getImagePortrait :: Exception==" + e.toString());
        }catch (OutOfMemoryError e){
            WLLog.d(TAG,"getImagePortrait OutOfMemoryError :: e "+e.getMessage());
        }catch (Exception e){
            WLLog.d(TAG,"getImagePortrait Exception :: e "+e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    WLLog.d(TAG,"getImagePortrait close :: e "+e.getMessage());
                }
            }
        }
        return bitmap;

    }



}
