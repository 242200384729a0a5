/*
 * Receives the outcome, finished or failed, of a Facebook process type.
 */
package com.talvolio.android.fb;

public interface FbConnectDelegate {

	public void onFbConnectFinished(FbProcessType processType);
	public void onFbConnectFailed(FbProcessType processType);
}
