package com.talvolio.android.data;

import com.talvolio.android.globals.PixDefs;

import org.json.JSONObject;

/**
 * Answer of the version check: whether an update is needed and the texts of its dialog.
 * mandatory is -1 when no update is needed, 1 for a mandatory update and any other value for an
 * optional one.
 */
public class PixCheckVersion extends PixObject {
	private int mandatory = PixDefs.parsedIntFallback;
	private String title;
	private String popupMessage;
	private String upgradeButton;
	private String laterButton;

	public PixCheckVersion(int responseCode, String responseMsg) {
		super(responseCode, responseMsg);
	}

	/**
	 * Succeeds for any non-null object. A missing "mandatory" reads as -1, so no dialog is shown.
	 */
	@Override
	public boolean parseJsonObject(JSONObject jsonObject) {
		boolean parsed = false;
		if (jsonObject != null) {
			setMandatory(jsonObject.optInt("mandatory", PixDefs.parsedIntFallback));
			setTitle(jsonObject.optString("title", PixDefs.parsedStringFallback));
			setPopupMessage(jsonObject.optString("popupMessage", PixDefs.parsedStringFallback));
			setUpgradeButton(jsonObject.optString("upgradeButton", PixDefs.parsedStringFallback));
			setLaterButton(jsonObject.optString("laterButton", PixDefs.parsedStringFallback));
			parsed = true;
		}
		return parsed;
	}

	public int getMandatory() {
		return mandatory;
	}

	public void setMandatory(int mandatory) {
		this.mandatory = mandatory;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPopupMessage() {
		return popupMessage;
	}

	public void setPopupMessage(String popupMessage) {
		this.popupMessage = popupMessage;
	}

	public String getUpgradeButton() {
		return upgradeButton;
	}

	public void setUpgradeButton(String upgradeButton) {
		this.upgradeButton = upgradeButton;
	}

	public String getLaterButton() {
		return laterButton;
	}

	public void setLaterButton(String laterButton) {
		this.laterButton = laterButton;
	}
}
