/*
 * Tells listeners about connectivity changes through one lazily created shared instance. The first
 * addListener registers a CONNECTIVITY_ACTION broadcast receiver on the application context. On
 * each broadcast the receiver copies the listener list under lock and tells every listener whether
 * the network is now connected. release unregisters the receiver and empties the list but keeps
 * the instance, so a later addListener registers the receiver again.
 */
package com.pelrarel.giftbox.reward.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.pelrarel.giftbox.util.AppInstallChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络变化状态监听
 *
 */
public class NetStateObserver {
	
	private static NetStateObserver instance = null;
	private NetStateReceiver receiver;
	private Context appContext;
	private List<NetStateListener> listeners = new ArrayList<NetStateListener>();
	/**
	 * Zero-length array used only as a monitor for listeners; the add, remove and clear methods
	 * and the receiver's copy all lock it.
	 */
	private byte[] lock = new byte[0];
	
	private boolean connected;
	
	private NetStateObserver(Context context) {
		// Registration goes through the application context, so it does not depend on the context
		// that was passed in.
		appContext = context.getApplicationContext();
		connected = AppInstallChecker.isNetworkConnected(context);
	}
	
	public static NetStateObserver getInstance(Context context) {
		if(instance == null) {
			instance = new NetStateObserver(context);
		}
		return instance;
	}
	
	public static void release() {
		if(instance != null) {
			instance.unregisterReceiver();
			instance.clearListeners();
		}
	}
	
	/**
     * 注册监听网络的广播
     */
    private void registerReceiver() {
    	if(receiver == null) {
            receiver = new NetStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            appContext.registerReceiver(receiver, filter);
    	}
    }

    /**
     * 注销监听网络的广播
     */
    private void unregisterReceiver() {
    	if(receiver != null) {
    		appContext.unregisterReceiver(receiver);
    		receiver = null;
    	}
    }
    
    public void addListener(NetStateListener listener) {
    	if(listener != null) {
    		registerReceiver();
    		synchronized (lock) {
	    		// Duplicates are checked by identity, so the same object added twice is kept once,
	    		// while an equal but distinct object is still added.
	    		for(NetStateListener item : listeners) {
	    			if(item == listener) {
	    				return;
	    			}
	    		}
	    		listeners.add(listener);
    		}
    	}
    }
    
    public void removeListener(NetStateListener listener) {
    	if(listener != null) {
			synchronized (lock) {
	    		listeners.remove(listener);
			}
    	}
    }
    
    public void clearListeners() {
		synchronized (lock) {
    		listeners.clear();
		}
    }
	
    public class NetStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) return;
            
            if(instance == null) return;
            
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            	if(listeners == null) return;
            	// A copy taken under the lock, so a listener may add or remove listeners meanwhile.
            	List<NetStateListener> copy;
            	synchronized (lock) {
            		copy = new ArrayList<NetStateListener>(listeners);
            	}
            	for(NetStateListener stateListener : copy) {
            		if(stateListener != null) {
            			// Connectivity is read again for each listener rather than once per
            			// broadcast.
            			stateListener.onNetworkChanged(AppInstallChecker.isNetworkConnected(appContext));
            		}
            	}
            }
        }
    }
}
