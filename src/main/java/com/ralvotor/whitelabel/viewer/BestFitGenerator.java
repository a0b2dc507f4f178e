package com.ralvotor.whitelabel.viewer;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;

import com.ralvotor.whitelabel.core.RWBroadcastConstant;
import com.ralvotor.whitelabel.log.WLLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
* Singleton class for the best fit generator
* holding a list of page numbers
* which is processed in order by a BestFitGeneratorAsync task.
*
* */
public class BestFitGenerator {


    private static BestFitGenerator _bestfitgenerator = null;
    private Context context;
    private BestFitGeneratorAsync _asyncGenerator;
    private static String TAG = "com.ralvotor.app.v3.viewer.bestfitgenerator";
    private List<Integer> pdfList;
    private BroadcastReceiver broadCastReceiver; // receiver to listen for cancel, pause and resume

    /**
     * Singleton getter function to get the instance of the current class
     *
     * @return singleton object reference of the current class
     */
    public static BestFitGenerator getInstance() {
        // Created lazily; Killprocess clears it, so the next call builds a fresh instance with no
        // list and no receiver.
        if (_bestfitgenerator == null) {
            _bestfitgenerator = new BestFitGenerator();
        }

        return _bestfitgenerator;
    }



    /**
     * Enquue the page number
     *
     * @param pagenum which needs to be enqueued at last of the pdfList
     * @return boolean contains which checks whether it was inserted sucessfully or not
     */
    public static boolean enqueue( Context context,int pagenum) {
        // Only pages whose per-page PDF already exists are queued. Duplicates are not filtered.
        // Any exception yields false.
        boolean z = false;
        try {
            if(PerPdfDownloaderAsync.CheckPerPdfExist(pagenum)) {
                // initialize must run before the add, since it creates the list.
                getInstance().initialize(context);
                getInstance().pdfList.add( pagenum);

                getInstance().processQueue();
                z = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            z = false;
        }
        return z;
    }



    public List<Integer> getPdfList () {
       return pdfList;
    }



    /**
     * Initialize the instance of the current class
     *
     * @param mcontext current context
     */
    private void initialize(Context mcontext) {
        // The receiver is registered once per instance; later calls only replace the context.
        context = mcontext;
        if (pdfList == null)
            pdfList = Collections.synchronizedList(new ArrayList<Integer>());
        if(!is_registered){
            is_registered = true;
            // One receiver covers all three actions; onReceive tells them apart.
            broadCastReceiver = BestFitGenerator.getInstance().new processBestFitBroadcastReceiver();
            context.getApplicationContext().registerReceiver(broadCastReceiver, new IntentFilter(RWBroadcastConstant.VIEWER_CANCEL_CONTENT_SCRIPT));
            context.getApplicationContext().registerReceiver(broadCastReceiver, new IntentFilter(RWBroadcastConstant.VIEWER_BEST_FIT_PAUSE));
            context.getApplicationContext().registerReceiver(broadCastReceiver, new IntentFilter(RWBroadcastConstant.VIEWER_BEST_FIT_RESUME));
        }

    }


    /**
     * flag so that the broadcast receiver is registered only once
     */
    private boolean is_registered = false;


    /**
     * While true, processQueue starts nothing; only resumeProcess clears it.
     */
    private boolean _isPaused = false;

    // inserts the page right after the one currently at the head of the list
    public static boolean prioritize(Context context, int pagenum) {
        boolean z = false;
        if(PerPdfDownloaderAsync.CheckPerPdfExist(pagenum)) {
            getInstance().initialize(context);
            // Index 1 keeps the head in place, because the running task is working on element 0
            // and removes index 0 when done. Example: [5, 7, 9] with page 3 becomes [5, 3, 7, 9].
            synchronized (getInstance().pdfList) {
                if (getInstance().pdfList.size() > 0)
                    getInstance().pdfList.add(1, pagenum);
                else
                    getInstance().pdfList.add(0, pagenum);
            }

            // A running task is not restarted; it rereads the shared list and reaches the new page
            // next.
            getInstance().processQueue();
            z = true;
        }
        return z;
    }


    /**
     * Kill process which cancels the currently running AsyncTask and unregisters the receiver
     */
    public void Killprocess() {
        // cancel(false) lets the current page finish; the task stops at its next isCancelled
        // check. Unregister errors are ignored, including a receiver never registered or a null
        // context.
        WLLog.d(TAG + " AsyncGenerator Killprocess :: starts>>>>>>>>>>>>>>>>>>");
        if (_asyncGenerator != null && _asyncGenerator.getStatus() == AsyncTask.Status.RUNNING) {
            WLLog.d(TAG + " AsyncGenerator Killprocess :: _asyncGenerator cancelling");
            _asyncGenerator.cancel(false);
            _asyncGenerator = null;
        }
        is_registered = false;
        _bestfitgenerator = null;
        try{
            context.getApplicationContext().unregisterReceiver(broadCastReceiver);
        }catch(IllegalArgumentException e){

        }catch (Exception e){

        }
    }

    /**
     * cancel(true) may interrupt the task, but the list is kept, so resume continues with the same
     * pages.
     */
    private void pauseProcess(){
        if (_asyncGenerator != null && !_isPaused) {
            WLLog.d(TAG + " pauseProcess :: _asyncGenerator cancelling");
            _asyncGenerator.cancel(true);
            _isPaused = true;
            _asyncGenerator = null;
        }
    }

    private void resumeProcess(){
        if(_isPaused){
            _isPaused = false;
            getInstance().processQueue(); // Starts generating again----------------
        }
    }

    /**
     * Generate the bestfit from the provided image page number
     */
    @SuppressLint("NewApi")
    protected void processQueue() {

        // While paused, queued pages wait until a resume broadcast arrives.
        if(!_isPaused) {

            if (_asyncGenerator != null)
                WLLog.d(TAG + " processQueue :: _asyncGenerator.getStatus() " + _asyncGenerator.getStatus());

            // Only one task runs at a time; a running task drains pages added after it started.
            if (_asyncGenerator != null && _asyncGenerator.getStatus() == AsyncTask.Status.RUNNING) {
                WLLog.d(TAG + " processQueue :: starts returns ");
            } else {
                _asyncGenerator = new BestFitGeneratorAsync(context);
                // From API 11 plain execute() runs tasks one after another on a shared thread, so
                // the pool executor keeps this task from waiting behind other AsyncTasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    _asyncGenerator.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pdfList); // thread pool executor
                    // on honeycomb and above
                else
                    _asyncGenerator.execute(pdfList);

            }
        }
    }

    /**
     * Restarts only when a previous task exists, is not running and pages remain; it never starts
     * the first task.
     */
    @SuppressLint("NewApi")
    protected void retryProcessQueue() {
        WLLog.d(TAG,"  bestfitgenerator retryProcessQueue starts ");
        if(getInstance().getPdfList()!=null && getInstance().getPdfList().size()>0 &&
                (_asyncGenerator != null && _asyncGenerator.getStatus() != AsyncTask.Status.RUNNING)) {
            WLLog.d(TAG," bestfitgenerator retryProcessQueue pdfList "+getInstance().getPdfList());
            _asyncGenerator = new BestFitGeneratorAsync(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                _asyncGenerator.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pdfList); // thread pool executor
                // on honeycomb and above
            else
                _asyncGenerator.execute(pdfList);

        }
    }

    /**
     * Broadcast receiver which kills, pauses or resumes the generation
     */
    private class processBestFitBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(RWBroadcastConstant.VIEWER_CANCEL_CONTENT_SCRIPT)) {
                Killprocess();
            }else if (intent.getAction().equals(RWBroadcastConstant.VIEWER_BEST_FIT_PAUSE)) {
                pauseProcess();
            }else if(intent.getAction().equals(RWBroadcastConstant.VIEWER_BEST_FIT_RESUME)){
                resumeProcess();
            }
        }
    }


}
