/*
 * Empties the manager's in-memory cookie map and all cookies in the sync manager, both while
 * holding the manager's lock.
 */
package com.huawei.mjet.core.cookie;

import java.util.LinkedHashMap;

class ClearAllCookiesTask implements Runnable {
	
	final MPCookieManager manager;
	
	ClearAllCookiesTask(MPCookieManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		synchronized (this.manager) {
			// The third argument true makes the new map access-ordered.
			manager.mCookieMap = new LinkedHashMap<>(200, 0.75F, true);
			
			MPCookieSyncManager manager = MPCookieSyncManager.getInstance();
			manager.clearAllCookies();
		}

	}

}
