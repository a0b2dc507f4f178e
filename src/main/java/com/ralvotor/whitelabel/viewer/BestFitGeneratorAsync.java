package com.ralvotor.whitelabel.viewer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.artifex.mupdf.MuPDFCore;
import com.ralvotor.whitelabel.core.RWBroadcastConstant;
import com.ralvotor.whitelabel.core.RWException;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.log.WLLog;

import java.io.File;
import java.util.List;

/*
* AsyncTask for the best fit generator which opens each queued page pdf with MuPDF,
* renders and saves it, and closes the MuPDF instance
 */

public class BestFitGeneratorAsync extends AsyncTask<List<Integer>, Void, String> {

    private static final String TAG = "com.ralvotor.app.v3.viewer.BestFitGeneratorAsync";

    private int page_number;
    List<Integer> mpdfList;
    private MuPDFCore core;
    private Context context;

    public BestFitGeneratorAsync(Context mcontext) {
        this.context = mcontext;
    }


    @Override
    protected String doInBackground(List<Integer>... params) {

        // The params are ignored; the task works on the singleton's own list, so pages enqueued
        // while it runs are seen. After Killprocess a fresh singleton has no list and the task
        // does nothing.
        mpdfList = BestFitGenerator.getInstance().getPdfList(); // BestFit list
        {
            if (isCancelled()) {
                // abort and close the mupdf file
                doDestroyCore();
            } else {
                try {
                    if (mpdfList != null && mpdfList.size() > 0) {
                        // The loop ends only when the list is empty, so every completed path in
                        // doConvert must dequeue the head; cancelled paths leave it there and
                        // return.
                        while (mpdfList.size() > 0) {
                            page_number = mpdfList.get(0);
                            if (!isCancelled()) {
                                doConvert(page_number);
                            } else {
                                // abort and close the mupdf file
                                doDestroyCore();
                                return null;
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any exception ends the task and leaves the remaining pages queued for the
                    // next processQueue or retryProcessQueue.
                    return null;
                }
            }

        }

        return null;
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }


    /**
     * Convert function which checks existence of each file in the provided
     * pages
     * and convert each to the bitmap generator
     *
     * @param page_number
     */
    private void doConvert(int page_number) {

        // Only the portrait image is checked.
        Boolean alreadyExists, is_authenticated;
        alreadyExists = BestFitDownloader.CheckImageExist(context,page_number);


        if (alreadyExists) {
            // A page that already has an image still sends GENERATED, so waiting views refresh.
            Intent _intent = new Intent(RWBroadcastConstant.VIEWER_BEST_FIT_GENERATED); // best fit already available
            _intent.putExtra("pagenum", page_number); // passing page number that has been updated
            context.sendBroadcast(_intent);
            deQueue();
        } else {
            String pdfAbsolutePath = PathHelper.getAbsolutePdfPath(context, CurrentVolume.getVolumeId(),page_number);
            String key;
            try {
                // Without a key the page is dropped with no broadcast.
                key = CurrentVolume.getPdfHolder(page_number).getkey();
            } catch (RWException e) {
                // drop the current page and skip to the next
                deQueue();
                return;
            }
            // AuthenticateFile also opens core, which getScaledDimension and drawPage need; a
            // failed check still reaches doDestroyCore below.
            is_authenticated = AuthenticateFile(pdfAbsolutePath, key);
            if (is_authenticated) {
                try {
                    DisplayMetrics displaymetrics = Helper.getScreenDisplay(context);
                    int displaywidth = displaymetrics.widthPixels;
                    int displayheight = displaymetrics.heightPixels;
                    Boolean IsPortraitImageGenerated = false;

                    for (int i = 0; i < 1; i++) {
                        if (i == 1) {
                            // change the display width and height
                            int temp = displaywidth;
                            displaywidth = displayheight;
                            displayheight = temp;
                        }

                        // The size depends on the page only, not on the display.
                        PointF points = getScaledDimension(displaywidth, displayheight);
                        int width = (int) points.x;
                        int height = (int) points.y;

                        try {
                            // At 4 bytes per pixel a 600 x 849 page takes about 2,037,600 bytes.
                            Bitmap mEntireBm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                            // The same -2 page index is used in getScaledDimension; keep the two
                            // matched.
                            core.drawPage(-2, mEntireBm, width, height, 0, 0, width, height);
                            // Returns without dequeuing, so after a pause the page is still at the
                            // head and is rendered again on resume.
                            if (isCancelled()) {
                                // abort and close the mupdf file
                                doDestroyCore();
                                return;
                            }

                            String mode = getPageMode(displaywidth, displayheight);
                            WLLog.d(TAG + "mode convertor :: mode value>>>>>>>>>>>>>>>>" + mode);
                            // Only the portrait save result decides between the generated and
                            // error broadcasts.
                            if (mode.equals("portrait")) {
                                IsPortraitImageGenerated = BestFitDownloader.saveImagePortrait(context, mEntireBm, page_number);
                            } else {
                                BestFitDownloader.saveImageLandscape(context,mEntireBm, page_number);
                            }
                        } catch (OutOfMemoryError e) {
                            // Catching OutOfMemoryError per render keeps one large page from
                            // ending the task; that page then gets the error broadcast.
                            WLLog.d( TAG + " Exception OutOfMemoryError e " + e.getMessage());
                        } catch (Exception e) {
                            WLLog.d(TAG + " Exception e " + e.getMessage());
                        }
                    }

                    if (IsPortraitImageGenerated) {
                        Intent _intent = new Intent(RWBroadcastConstant.VIEWER_BEST_FIT_GENERATED); // best fit generated event
                        _intent.putExtra("pagenum", page_number); // passing page number that has been updated
                        context.sendBroadcast(_intent);

                        // This action is prefixed with the package name, so receivers must build
                        // the same string.
                        Intent _intent1 = new Intent(context.getPackageName() + RWBroadcastConstant.VIEWER_BEST_FIT_GENERATED_PLUGIN); // best fit generated event for plugins
                        _intent1.putExtra("pagenum", page_number); // passing page number that has been updated
                        context.sendBroadcast(_intent1);
                    } else {

                        Intent _intent = new Intent(RWBroadcastConstant.VIEWER_BEST_FIT_GENERATED_ERROR); // best fit generation failed
                        _intent.putExtra("pagenum", page_number); // passing page number that failed
                        _intent.putExtra("ERROR_TYPE", "generation");
                        context.sendBroadcast(_intent);
                    }
                } catch (Exception e) {
                    WLLog.d( TAG + " doConvert :: Exception e " + e.getMessage());
                }

            }
            // The core is destroyed after every page, authenticated or not, so each page opens its
            // own PDF.
            doDestroyCore();
            deQueue();
        }


    }

    /**
     * Destory the currrent instance of mupdf and closes the core
     */
    private void doDestroyCore() {
        if (core != null) {
            MuPDFCore.destroy(core.secureKey);
            core = null;
        }

    }

    /**
     * Dequeue the entry from the current list
     */
    private void deQueue() {
        // Removes element 0 only while it is still the page just handled.
        if (mpdfList != null) {
            synchronized (mpdfList) {
                if (mpdfList.size() > 0 && mpdfList.get(0) == page_number) {
                    mpdfList.remove(0);
                }
            }
        }
        WLLog.d(TAG + " deQueue :: ends pdfHashList.size " + mpdfList.size());
    }

    /**
     * Scales the page to a fixed width of 600 keeping its aspect ratio
     *
     * @param displaywidth
     * @param displayheight
     * @return the scaled width and height
     */
    private PointF getScaledDimension(int displaywidth, int displayheight) {
        PointF points;
        float pageWidth, pageHeight, scaledWidth, scaledHeight;

        // Example: a 595 x 842 page gives ratio 1.415 and a scaled size of 600 x 849.
        points = core.getPageSize(-2);
        pageWidth = points.x;
        pageHeight = points.y;
        float scr_aspect = displaywidth / displayheight;
        float page_aspect = pageWidth / pageHeight;

        final int fixWidth = 600;
        scaledWidth = fixWidth;
        float ratio = pageHeight / pageWidth;
        scaledHeight = fixWidth * ratio;


        return new PointF(scaledWidth, scaledHeight);

    }

    /**
     * FInd the page mode of the page whether it is landscape or prtrait
     *
     * @param displaywidth
     * @param displayheight
     * @return always "portrait"
     */
    private String getPageMode(int displaywidth, int displayheight) {
        return "portrait";

    }

    /**
     * Function to authorise the current instance
     *
     * @param currentPdf filefor which authorisation needs to be done
     * @param currentkey
     * @return whether the pdf was opened and authenticated
     */

    private Boolean AuthenticateFile(String currentPdf, String currentkey) {

        Boolean isPassword = false;


        File pdfFile;

        pdfFile = new File(currentPdf);
        // init returns null when the PDF cannot be opened; the key is tried only when the file
        // needs a password.
        core = MuPDFCore.init(currentPdf);
        if (core != null) {
            if (core.needsPassword()) {
                isPassword = core.authenticatePassword(currentkey);
                return isPassword;
            } else
                return true;
        } else {
            return false;
        }

    }


}
