/*
 * Tracks the device's connectivity as WIFI, MOBILE or NO_CONNECTION and publishes changes through
 * java.util.Observable. The owner registers the inner receiver for connectivity broadcasts and
 * later unregisters it through the same context. Each relevant broadcast updates status: a
 * connection notifies observers, and a total loss calls the subclass hook doWhenDisconnected. It
 * also offers a GET helper with ten-second timeouts.
 */
package com.ralvotor.whitelabel.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.log.WLLog;
import com.ralvotor.whitelabel.network.MyHttpClient;

import java.io.IOException;
import java.net.URI;
import java.util.Observable;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public abstract class NetworkManager extends Observable {

	public enum ConnectionStatus {
		WIFI, MOBILE, NO_CONNECTION
	}

	/**
	 * Only onReceive changes this value, so until the first broadcast arrives it reports
	 * NO_CONNECTION even when the device is online.
	 */
	private ConnectionStatus status = ConnectionStatus.NO_CONNECTION;

	private NetworkSwitcher mNetworkSwitcher;

	public String TAG = "NetworkManager";
	private Context context;

	public NetworkManager(Context context) {
		super();
		this.context = context;
		mNetworkSwitcher = new NetworkSwitcher();
	} 

	public ConnectionStatus getConnectionStatus() {
		return status;
	}
	public void registerNetworkSwitchReciever()
	{
		context.registerReceiver(mNetworkSwitcher, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
	/**
	 * Android throws IllegalArgumentException when unregistering a receiver that is not
	 * registered, so calls must pair one-to-one with registerNetworkSwitchReciever.
	 */
	public void unRegisterNetworkSwitchReciever()
	{
		context.unregisterReceiver(mNetworkSwitcher);
	}
	
	/**
	 * Returns the raw response with its entity unread, or null after a ClientProtocolException or
	 * IOException, including a timeout.
	 */
	public HttpResponse getHttpResponse(URI source) 
	{
		WLLog.d( "NetworkManager : getHttpResponse starts");
		HttpResponse response = null;

		// Ten seconds each, as the app's Volley requests wait, so a silent server fails the call.
		int timeoutConnection = 10000;
		int timeoutSocket = 10000;
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
		
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpConnectionParams.setTcpNoDelay(httpParameters, true);
		HttpClient client = new MyHttpClient(httpParameters);
		HttpGet method = new HttpGet(source);			
		WLLog.d( "NetworkManager : getHttpResponse method " +	method);
		try {
			method.addHeader("User-Agent", Helper.getDefaultUserAgent());
			response = client.execute(method);
			 WLLog.d( "NetworkManager : getHttpResponse ends");
			return response;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}
	
	
	public class NetworkSwitcher extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			WLLog.d( TAG+" :NetworkSwitcher :  onReceive action" +action);
			if (!action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				WLLog.d( TAG + " :NetworkSwitcher :  if return");
				return;
			}
			
			NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			// A disconnect on one network is ignored, leaving status unchanged, while the system
			// does not report a total loss through EXTRA_NO_CONNECTIVITY; for example, mobile data
			// dropping while Wi-Fi stays up.
			if (!networkInfo.isConnected() && !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
				WLLog.d(TAG + " :NetworkSwitcher : other network still connected");
				return;
			}
			
			if (networkInfo.isConnected()) 
			{
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) 
				{
					WLLog.d(TAG + " :NetworkSwitcher : TYPE_WIFI");
					// setChanged must come before notifyObservers, otherwise Observable sends
					// nothing.
					status = ConnectionStatus.WIFI;
					setChanged();
					notifyObservers();
				} 
				else
				{
					WLLog.d(TAG + " :NetworkSwitcher : MOBILE");
					status = ConnectionStatus.MOBILE;
					setChanged();
					notifyObservers();
				}
			} 
			else 
			{
				WLLog.d(TAG + " :NetworkSwitcher : NO_CONNECTION");
				// This branch sets status without calling setChanged or notifyObservers, so
				// observers learn of the loss only through whatever doWhenDisconnected does.
				status = ConnectionStatus.NO_CONNECTION;
				doWhenDisconnected();
			}
		}
	}
	
	/**
	 * Runs inside onReceive, which Android calls on the main thread for a receiver registered
	 * without a handler, so it should return quickly.
	 */
	public abstract void doWhenDisconnected();

}
