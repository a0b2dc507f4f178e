/*
 * Static file helpers that test whether a path exists, create directories, and read text files,
 * either plain or AES-encrypted. Encrypted reads decrypt with a key taken from the SHA-256 digest
 * of the device's secure ID. That key is kept in a static field after it is first made, so all
 * later decryptions reuse it. Both read methods give "" on any failure and end every line with
 * "\n".
 */
package com.ralvotor.whitelabel.helper;

import android.content.Context;

import com.ralvotor.whitelabel.helper.AnalyticsHelper.MobileInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Filemanager {

    private static final String TAG = "com.ralvotor.app.v3.storagemanager.Filemanager";
    /**
     * Set once by getSeceretKey; stays null if making the digest fails, and the next call then
     * retries.
     */
    private static SecretKey secKey;

    /**
     * Returns the File for an existing path, or null when nothing is there.
     */
    public static File checkFileExist(String data) {
        File dir_path = new File(data);
        if (!dir_path.exists()) {
            dir_path = null;
        }
        return dir_path;
    }

    public static File createDirPath(String dir) {
        File dir_path = new File(dir);
        if (!dir_path.exists()) {
            // mkdirs also creates missing parent directories.
            dir_path.mkdirs();
        }
        return dir_path;
    }

    public static String readData(File file) {
        System.gc();
        String str = "";
        try {
            FileReader fr = new FileReader(file);
            BufferedReader reader = new BufferedReader(fr, 4096);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {

                // Every line, including the last one, ends with "\n", so "\r\n" endings come back
                // as "\n".
                builder.append(line + "\n");
            }
            reader.close();

            str = builder.toString();
        } catch (Exception e) {
        }
        return str;
    }

    public static String readCipherData(Context context, File file) {
        String str = "";
        try {
            // Plain "AES" takes the provider's default mode and padding, which must match how the
            // file was encrypted.
            Cipher cipher = Cipher.getInstance("AES");
            secKey = getSeceretKey(context);
            // If no key could be made, init throws and the method returns "".
            cipher.init(Cipher.DECRYPT_MODE, secKey);
            CipherInputStream cipherInputStream = new CipherInputStream(new FileInputStream(file), cipher);
            // Decryption happens as the reader pulls bytes; the text is decoded with the platform
            // default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(cipherInputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String receiveString = "";

            while ((receiveString = reader.readLine()) != null) {

                stringBuilder.append(receiveString + "\n");

            }
            reader.close();
            str = stringBuilder.toString();
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | FileNotFoundException e) {
        } catch (Exception e) {
        }
        return str;
    }

    public static SecretKey getSeceretKey(Context context) {
        if (secKey == null) {
            MobileInfo mobileInfo = new MobileInfo(context);
            String secrect = mobileInfo.getSecureID();
            if (secrect == null) {
                // Fixed fallback text, so a key can still be made when there is no secure ID.
                secrect = "DefaultSecretKeyText";
            }
            try {
                // Derive the AES key from the SHA-256 digest of the secure ID
                MessageDigest sha = MessageDigest.getInstance("SHA-256");
                sha.update(secrect.getBytes("UTF-8"));
                byte[] key = new byte[32];
                // A SHA-256 digest is 32 bytes, so the whole digest becomes a 256-bit AES key.
                System.arraycopy(sha.digest(), 0, key, 0, key.length);
                secKey = new SecretKeySpec(key, "AES");

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (IOException e) {
            }
        }
        return secKey;
    }

}
