/*
 * Maps each composition status to a fixed integer code and back, using a SparseArray filled once
 * in the static initializer from values().
 */
package com.talvolio.android.globals;

import android.util.SparseArray;

public enum PixCompositionStatus {
	PixStatusNew(1), PixStatusOpen(2), PixStatusDone(3);
	private static final SparseArray<PixCompositionStatus> map = new SparseArray<PixCompositionStatus>();
    static {
        for (PixCompositionStatus status : PixCompositionStatus.values()) {
        	map.put(status.status, status);
        }
    }
    
    private final int status;
	PixCompositionStatus(int status) {
        this.status = status;
    }
    public static PixCompositionStatus getStatus(int status) { 
        // Codes not in the map, such as 0, return null.
        return map.get(status); 
    }
    public static int getInt(PixCompositionStatus status) { 
        // A null status gives -1, which no constant uses, so getStatus(-1) returns null.
        return status != null ? status.status : -1; 
    }
}
