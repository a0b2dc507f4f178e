/*
 * Cleans up after a delete in LastReadActivity. onStartCommand posts a job to a Handler created in
 * onCreate; the job copies the intent's volume ids into fields and runs deletevolumes to clear
 * each volume's cache folder, then stops this start. The service is only started, never bound.
 */
package com.ralvotor.whitelabel;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.ralvotor.whitelabel.helper.Helper;

import java.io.File;
import java.util.ArrayList;

import entity.AppConfiguration;

/**
 * Removes each volume's folder from the viewer's cache, <cache><CACHE_DIR_PATH><volume id>.
 */
public class LastReadDeleteService extends Service {

	private String flag;
	private Handler handle;
	private ArrayList<Integer> volumeids;
	private int volumestartid;
	private static final String TAG = "com.ralvotor.app.v3.core.LastReadDeleteService";

	/**
	 * The path is plain concatenation, so CACHE_DIR_PATH must supply the separators;
	 * stopSelf(volumestartid) stops the service only if no later start has arrived.
	 */
	Runnable deletevolumes = new Runnable() {
		public void run() {
			if (volumeids != null) {
				for (int i = 0; i < volumeids.size(); i++) {
					String path = String.valueOf(getCacheDir()) + AppConfiguration.CACHE_DIR_PATH
							+ String.valueOf((Object) volumeids.get(i));
					Helper.clearExtFile(path);
				}
			}
			stopSelf(volumestartid);
		}
	};
	/**
	 * Clears each entry listed in the package-named folder on external storage, then stops the
	 * service regardless of pending starts.
	 */
	Runnable emptyDir = new Runnable() {
		public void run() {
			File file = new File(Environment.getExternalStorageDirectory().toString() + "/"
					+ getApplicationContext().getPackageName() + "/");
			if (file.exists()) {
				String[] content = file.list();
				for (int i = 0; i < content.length; i++) {
					String path = Environment.getExternalStorageDirectory().toString()
							+ getApplicationContext().getPackageName() + "/" + content[i];
					Helper.clearExtFile(path);
				}
			}
			stopSelf();
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		flag = intent.getStringExtra("flag");
		final ArrayList<Integer> ids = intent.getIntegerArrayListExtra("volumeids");
		final int id = startId;
		// The Handler was built in onCreate on the main thread, so the deletion runs there after
		// this method returns.
		handle.post(new Runnable() {
			public void run() {
				volumeids = ids;
				volumestartid = id;
				deletevolumes.run();
			}
		});
		// If the process dies before stopSelf, the system restarts the service and redelivers this
		// intent.
		return START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handle = new Handler();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSelf();
	}
}
