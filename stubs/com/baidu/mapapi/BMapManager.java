// Stand-in for the Baidu map SDK's BMapManager (com.baidu.mapapi), which no registry serves.
// The SDK's key check is a licence check: this stand-in never passes it.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	/**
	 * The key check is refused: a nonzero permission state goes to the listener, and init itself
	 * returns true as the engine has started.
	 */
	public boolean init(MKGeneralListener listener) {
		listener.onGetPermissionState(300);
		return true;
	}
}
