/*
 * Identifies Facebook process kinds by integer codes 1 to 5 and converts between code and
 * constant.
 */
package com.talvolio.android.fb;

import android.util.SparseArray;

public enum FbProcessType {
	FB_PROCESS_AUTHENTICATION(1),
	FB_PROCESS_AUTHORIZE_PUBLISH(2),
	FB_PROCESS_LINK_ACCOUNT(3),
	FB_PROCESS_LIKES(4),
	FB_PROCESS_FIND_FRIENDS(5);
	
	private final int type;
	FbProcessType(int type){
		this.type = type;
	}
	
	/**
	 * Filled once at class load from values(); getType returns null for any code without a
	 * constant.
	 */
	private static final SparseArray<FbProcessType> map = new SparseArray<FbProcessType>();
	static {
	    for (FbProcessType processType : values()) {
	        map.put(processType.type, processType);
	    }
	}
	public static FbProcessType getType(int type) {
	    return map.get(type);
	}
	
	public static int getInt(FbProcessType processType)
	{
		// Null maps to -1, and getType(-1) returns null, so null round-trips.
		return processType != null ? processType.type : -1;
	}
}
