/*
 * Removes every cookie whose expiry is -1 from the manager's cookie map, then clears session
 * cookies in the sync manager, all under the manager's lock.
 */
package com.huawei.mjet.core.cookie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

class SessionCookieCleaner implements Runnable {
	
	final MPCookieManager manager;
	
	SessionCookieCleaner(MPCookieManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		synchronized (this.manager) {
			Collection<ArrayList<MPCookieManager.Cookie>> lists = manager.mCookieMap.values();
			
			for(ArrayList<MPCookieManager.Cookie> list : lists) {
				// Removing through the iterator avoids a ConcurrentModificationException while the
				// list is walked.
				Iterator<MPCookieManager.Cookie> it = list.iterator();
				
				while(it.hasNext()) {
					MPCookieManager.Cookie c = it.next();
					// session cookies carry no expiry time
					if(c.expires == -1)
						it.remove();
				}
			}
			
			MPCookieSyncManager manager = MPCookieSyncManager.getInstance();
			manager.clearSessionCookies();
			
		}
		
		
	}

}
