/*
 * Fetches one remote resource from source_url into file_name inside target_dir; the constructor
 * fixes all three. perpdfdownload streams through URL.openStream into a .temp file and renames it
 * into place. downloadFile and downloadPdfFile fetch through getHttpResponse, read the whole body
 * as a string and write it out; downloadPdfFile also passes it through a Helper filter and AES
 * encryption. Each public method reports the outcome as a boolean, and failures inside the
 * download steps end as false.
 */
package com.ralvotor.whitelabel.viewer;

import android.content.Context;

import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.log.WLLog;
import com.ralvotor.whitelabel.network.MyHttpClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Downloader {

	private static final String TAG = "com.ralvotor.app.v3.viewer.Downloader";
	
	private String source_url ;
	private String target_dir ;
	private String file_name  ;
	
	private Context context;
	
    /**
     * Stores the source URL, target directory and file name that every download method below
     * reads; no method reassigns them, so one instance serves one file.
     */
    public Downloader(Context mcontext , String msource_url ,String mtarget_dir , String mfile_name) {
        context     = mcontext;
        source_url  = msource_url;
        target_dir  = mtarget_dir;
        file_name   = mfile_name;
    }
    
    
    /**
     * Returns false when PathHelper.createFileDir gives null or any step throws. Otherwise it
     * returns the result of startDownload, which writes to path plus ".temp" first, so path itself
     * changes only after the copy loop finishes.
     */
    public boolean perpdfdownload(){
    	
    	WLLog.d(TAG+" downloadFile : starts target_dir>>>>>>>>>>>>>> "+target_dir);
    	
        boolean downloadStatus = false;
        
        try {
            File dir = PathHelper.createFileDir(context , target_dir );
            
            if( dir == null ){
                
            	WLLog.d(TAG+" perpdfdownload returning false>>>>>>>>>>>>>>>>>>");
            	
            	downloadStatus = false;
            	
            }else{
                String path = dir.toString()+"/"+file_name;
                 
                WLLog.d(TAG+" perpdfdownload path >>>>>>>>>>>>>>>>>>>> "+path);  
                
                String temppath = dir.toString()+"/"+file_name+".temp";
                
                // we will download a file first in a temp file then replace it in a real file
                
                downloadStatus = startDownload(temppath , path );
                
                WLLog.d(TAG,"perpdfdownload::downloadStatus>>>>>>>>>>>>>>>"+downloadStatus);
            }
        } catch (Exception e) {
        	    downloadStatus = false;
                e.printStackTrace();
                WLLog.d(TAG,"perpdfdownload : Exception>>>>>>>>>>>>>>>>>>>>>>>>>>> "+e.getMessage());
                
        }
        return downloadStatus;
    }
    
    /**
     * Copies the URL stream to temppath in 1024-byte chunks, then renames temppath onto path only
     * if the copy loop ended without an exception. Errors while opening the URL or the file are
     * not caught here and propagate to perpdfdownload's catch.
     */
    private boolean startDownload( String temppath, String path ) throws Exception{
    	boolean downloadStatus = true;
    	
    	URL requesturl = new URL(source_url);
    	InputStream input = requesturl.openStream();
        OutputStream output = new FileOutputStream(temppath);
        
        try{
            byte[] buffer = new byte[1024];
            int bytesRead;
            // read returns -1 only at end of stream, so a zero-length read just writes nothing and
            // loops again.
            while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0) {
                output.write(buffer, 0, bytesRead);
            }        
        }catch(Exception ex){
            downloadStatus = false;
            WLLog.d(TAG,"startDownload : Exception>>>>>>>>>>>>>>>>>>>>>>>>>>> "+ex.getMessage());
        }finally{
            WLLog.d(TAG+" startDownload : starts finally>>>>>>>>>>>>>>>>>>>>> ");
            // Closing in finally releases the connection and the file handle even after a failed
            // copy, before the rename decision.
            output.close();      
            input.close();
        }
        
        File from      = new File(temppath);
    	File to        = new File(path);
        // On failure the partial .temp file stays and path keeps whatever it held before.
        if (downloadStatus) {
            from.renameTo(to);
        }
        
        
        WLLog.d(TAG+" startDownload : "+path+" >> downloadStatus = "+downloadStatus);
        
    	return downloadStatus;
    }
    
    
    /**
     * The context parameter, not the field, supplies the key and the directory. The response body
     * is read as one string, filtered by Helper.filterJson and re-encoded with the platform
     * default charset. It is then written through an AES CipherOutputStream to file_name under
     * FileCache's directory. Returns true only after both streams close.
     */
    public boolean downloadPdfFile( Context context ) {

        boolean downloadStatus = false;
        Cipher cipher;
        SecretKey secKey;

        secKey = Helper.getSeceretKey( context );

        try {
            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, secKey);

            File dir = FileCache.createFileDir( context,target_dir);
            if( dir != null ){
                String path = dir.toString()+"/"+file_name;
                URI sourceURI = new URI(source_url);
                HttpResponse res = getHttpResponse(sourceURI);
                long lenghtOfFile = res.getEntity().getContentLength();
                final String result = Helper.filterJson(EntityUtils.toString(res.getEntity()));
                InputStream is = new ByteArrayInputStream(result.getBytes());
                FileOutputStream fos = new FileOutputStream(path);
                // Wrapping fos means closing cos below writes the cipher's final block and closes
                // the file too.
                CipherOutputStream cos = new CipherOutputStream(fos, cipher);
                byte[]      data        = new byte[1024];
                int         count;
                long        total       = 0;
                long progress_temp = 0;
                long        progress    = 0;
                while( (count = is.read(data)) != -1 ){
                    total += count;
                    // Percent of the declared content length read so far; for example, 5120 of
                    // 10240 bytes gives 50. progress keeps the latest value that is a multiple of
                    // ten.
                    progress_temp = total * 100 / lenghtOfFile;
                    if (progress_temp % 10 == 0 && progress != progress_temp) {
                        progress = progress_temp;
                    }
                    cos.write(data, 0, count);
                }
                is.close();
                cos.close();
                return true;
            }
            else{
                downloadStatus = false;
            }
        }
        catch (NoSuchAlgorithmException e) { e.printStackTrace(); }
        catch (NoSuchPaddingException e) { e.printStackTrace(); }
        catch (InvalidKeyException e) { e.printStackTrace(); }
        catch (Exception e) {
            WLLog.d(TAG + " downloadFile : Exception==" + e.toString());
            downloadStatus = false;
        }
        return downloadStatus;
    }
    
    /**
     * Follows the same fetch-and-write path as downloadPdfFile, without filtering or encryption,
     * into PathHelper's directory. Returns false for a null directory or any exception.
     */
    public boolean downloadFile() {
        boolean downloadStatus = false;

        try
        {
            File dir = PathHelper.createFileDir( context,target_dir);
            if (dir == null)
                return false;
            String path = dir.toString() + "/" + file_name;
            URI sourceURI = new URI(source_url);
            HttpResponse res = getHttpResponse( sourceURI );
            long lenghtOfFile = res.getEntity().getContentLength();
            // The whole body is held in memory before any file write begins, so the loop below
            // only copies from a byte array.
            final String result = EntityUtils.toString (res.getEntity());
            InputStream is = new ByteArrayInputStream(result.getBytes());
            FileOutputStream fos = new FileOutputStream(path);
            byte[] data = new byte[1024];
            int count;
            long total = 0;
            long progress_temp = 0;
            long progress = 0;
            while ((count = is.read(data)) != -1) {
                total += count;
                progress_temp = total * 100 / lenghtOfFile;
                if (progress_temp % 10 == 0 && progress != progress_temp) {
                    progress = progress_temp;
                }
                fos.write(data, 0, count);
            }
            is.close();
            fos.close();
            return true;
        } catch (Exception e) {
            WLLog.d(TAG + " downloadFile : Exception==" + e.toString());
            downloadStatus = false;
        }
        return downloadStatus;
    }

    /**
     * Issues a GET with 10-second connect and read timeouts, TCP_NODELAY and the Helper default
     * User-Agent. Checked I/O and protocol errors are rethrown as RuntimeException, and each
     * caller's catch(Exception) turns that into false.
     */
    private HttpResponse getHttpResponse( URI source ){

        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters,10000);
        HttpConnectionParams.setSoTimeout(httpParameters, 10000);
        HttpConnectionParams.setTcpNoDelay(httpParameters, true);

        MyHttpClient client = new MyHttpClient(httpParameters);
        HttpResponse response = null;
        final HttpGet method = new HttpGet(source);
        try {
            method.addHeader("User-Agent", Helper.getDefaultUserAgent());
            response = client.execute( method);
        } catch (ClientProtocolException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return response;
    }
    
}
