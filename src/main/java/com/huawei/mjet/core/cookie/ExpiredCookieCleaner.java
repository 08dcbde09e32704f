/*
 * Removes expired cookies from every list in the manager's cookie map. It then has the sync
 * manager clear cookies expired at the same timestamp, all while holding the manager's lock.
 */
package com.huawei.mjet.core.cookie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

class ExpiredCookieCleaner implements Runnable {
	
	final MPCookieManager manager;
	
	ExpiredCookieCleaner(MPCookieManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		synchronized(manager) {
			long currentTime = System.currentTimeMillis();
			
			Collection<ArrayList<MPCookieManager.Cookie>> lists = manager.mCookieMap.values();
			for(ArrayList<MPCookieManager.Cookie> list : lists) {
				Iterator<MPCookieManager.Cookie> it = list.iterator();
				
				while(it.hasNext()) {
					MPCookieManager.Cookie cookie = it.next();
					
					// Non-positive expiry values are skipped, so cookies without an expiry time
					// survive this pass.
					if(cookie.expires <= 0)
						continue;
					
					if(cookie.expires<currentTime)
						it.remove();
				}
			}
			
			MPCookieSyncManager manager = MPCookieSyncManager.getInstance();
			
			manager.clearExpiredCookies(currentTime);
		}
		
	}

}
