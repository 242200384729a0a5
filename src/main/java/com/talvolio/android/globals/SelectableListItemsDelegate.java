package com.talvolio.android.globals;

import java.util.ArrayList;

/**
 * Receives the items picked on a selection screen (e.g. the user names chosen as invitees).
 */
public interface SelectableListItemsDelegate {
	public void onItemsSelected(ArrayList<String> selectedItems);
}
