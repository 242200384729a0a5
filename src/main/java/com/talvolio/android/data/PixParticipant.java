/*
 * Holds one participant's profile fields and moves them between two forms: a JSON object that
 * parseInstance builds an instance from, and an Android Bundle handled by serialize,
 * hasParticipant and deserialize. The Bundle form puts a caller-chosen postfix into every key, so
 * several participants can share one Bundle as long as each uses its own postfix and the same
 * postfix is given back when reading. parseInstance accepts a participant only when the date,
 * index and username are present, and adds a human-readable date when the date parses.
 */
package com.talvolio.android.data;

import android.os.Bundle;

import com.talvolio.android.util.Utils;
import com.talvolio.android.util.time.PixDateFormat;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONObject;

public class PixParticipant {
	/**
	 * Key templates in which %s is replaced by the postfix, so postfix "2" gives
	 * "PIX_PARTICIPANT_2_KEY_DATE"; a null postfix formats as "null", which still matches between
	 * writing and reading.
	 */
	public static final String PIX_PARTICIPANT_KEY_DATE = "PIX_PARTICIPANT_%s_KEY_DATE";
	public static final String PIX_PARTICIPANT_KEY_DISPLAY_NAME = "PIX_PARTICIPANT_%s_KEY_DISPLAY_NAME";
	public static final String PIX_PARTICIPANT_KEY_FULL_NAME = "PIX_PARTICIPANT_%s_KEY_FULL_NAME";
	public static final String PIX_PARTICIPANT_KEY_INDEX = "PIX_PARTICIPANT_%s_KEY_INDEX";
	public static final String PIX_PARTICIPANT_KEY_LOCATION = "PIX_PARTICIPANT_%s_KEY_LOCATION";
	public static final String PIX_PARTICIPANT_KEY_PICTURE = "PIX_PARTICIPANT_%s_KEY_PICTURE";
	public static final String PIX_PARTICIPANT_KEY_USER_NAME = "PIX_PARTICIPANT_%s_KEY_USER_NAME";
	/**
	 * Flag that every serialize call writes; hasParticipant and deserialize test it instead of any
	 * field key, because string fields may be skipped.
	 */
	public static final String PIX_PARTICIPANT_KEY_EXIST = "PIX_PARTICIPANT_%s_KEY_EXIST";
	public static final String PIX_PARTICIPANT_KEY_FORMATED_DATE = "PIX_PARTICIPANT_%s_KEY_FORMATED_DATE";
	private String date;
	private String displayName;
	private String fullName;
	/**
	 * parseInstance rejects -1 here, but deserialize can yield 0, the Bundle.getInt default for a
	 * missing key.
	 */
	private int index;
	private String location;
	private String picture;
	private String username;
	/**
	 * Human-readable form of date; stays null when the date fails to parse or the formatted text
	 * is not accepted by Utils.isValidString.
	 */
	private String formatedDate;
	
	/**
	 * Returns null for null JSON, an empty date, a missing or -1 index, or an empty username; for
	 * example {"date":"","username":"a","index":0} gives null. Missing optional strings become
	 * empty strings, not null.
	 */
	public static PixParticipant parseInstance(final JSONObject participantJson)
	{
		PixParticipant result = null;
		
		if (participantJson != null)
		{
			final String date = participantJson.optString("date", "");
			String humanDate = null;
			// An empty date rejects the whole participant; the case-insensitive compare against ""
			// is only an emptiness test.
			if (!date.equalsIgnoreCase(""))
			{
				try
				{
					// A parse failure is only printed, so humanDate stays null and the participant
					// is still built, just without a formatted date.
					Date parsedDate = PixDateFormat.getPixDateInstance().parse(date);
					humanDate = PixDateFormat.getPixDateInstance().HumanFormat(parsedDate);
				}
				catch (ParseException parseException)
				{
					parseException.printStackTrace();
				}
				final String displayName = participantJson.optString("displayName", "");
				// Emoji are stripped from the full name only; displayName keeps its text as
				// received.
				final String fullName = Utils.removeEmoji(participantJson.optString("fullName", ""));
				// -1 is both the default for a missing key and the rejection marker, so an
				// explicit index of -1 in the JSON is rejected too.
				int index = participantJson.optInt("index", -1);
				
				if (index != -1)
				{
					final String location = participantJson.optString("location", "");
					final String picture = participantJson.optString("picture", "");
					final String username = participantJson.optString("username", "");
					
					if (!username.equalsIgnoreCase(""))
					{
						result = new PixParticipant();
						result.setDate(date);
						result.setDisplayName(displayName);
						result.setFullName(fullName);
						result.setIndex(index);
						result.setLocation(location);
						result.setPicture(picture);
						result.setUsername(username);
						if (Utils.isValidString(humanDate))
						{
							result.setFormatedDate(humanDate);
						}
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Writes the existence flag and index every time, and each string only when
	 * Utils.isValidString accepts it, so a skipped field reads back as null in deserialize. A null
	 * bundle makes this do nothing.
	 */
	public void serialize(final Bundle bundle, final String postfix)
	{
		if (bundle != null)
		{
			bundle.putBoolean(String.format(PIX_PARTICIPANT_KEY_EXIST, postfix), true);
			if (Utils.isValidString(this.date))
			{
				bundle.putString(String.format(PIX_PARTICIPANT_KEY_DATE, postfix), this.date);
			}
			if (Utils.isValidString(this.displayName))
			{
				bundle.putString(String.format(PIX_PARTICIPANT_KEY_DISPLAY_NAME, postfix), this.displayName);
			}
			if (Utils.isValidString(this.fullName))
			{
				bundle.putString(String.format(PIX_PARTICIPANT_KEY_FULL_NAME, postfix), this.fullName);
			}
			bundle.putInt(String.format(PIX_PARTICIPANT_KEY_INDEX, postfix), this.index);
			if (Utils.isValidString(this.location))
			{
				bundle.putString(String.format(PIX_PARTICIPANT_KEY_LOCATION, postfix), this.location);
			}
			if (Utils.isValidString(this.picture))
			{
				bundle.putString(String.format(PIX_PARTICIPANT_KEY_PICTURE, postfix), this.picture);
			}
			if (Utils.isValidString(this.username))
			{
				bundle.putString(String.format(PIX_PARTICIPANT_KEY_USER_NAME, postfix), this.username);
			}
			if (Utils.isValidString(this.formatedDate))
			{
				bundle.putString(String.format(PIX_PARTICIPANT_KEY_FORMATED_DATE, postfix), this.formatedDate);
			}
		}
	}
	
	/**
	 * False for a null bundle or when no flag was written under this postfix, since getBoolean
	 * defaults to false.
	 */
	public static boolean hasParticipant(final Bundle bundle, final String postfix)
	{
		boolean result = false;
		
		if (bundle != null)
		{
			result = bundle.getBoolean(String.format(PIX_PARTICIPANT_KEY_EXIST, postfix));
		}
		
		return result;
	}
	
	/**
	 * Returns null unless hasParticipant is true; fields that serialize skipped come back as null
	 * from getString, and unlike parseInstance nothing is validated here.
	 */
	public static PixParticipant deserialize(final Bundle bundle, final String postfix)
	{
		PixParticipant result = null;
		
		if (hasParticipant(bundle, postfix))
		{
			result = new PixParticipant();
			result.setDate(bundle.getString(String.format(PIX_PARTICIPANT_KEY_DATE, postfix)));
			result.setDisplayName(bundle.getString(String.format(PIX_PARTICIPANT_KEY_DISPLAY_NAME, postfix)));
			result.setFullName(bundle.getString(String.format(PIX_PARTICIPANT_KEY_FULL_NAME, postfix)));
			result.setIndex(bundle.getInt(String.format(PIX_PARTICIPANT_KEY_INDEX, postfix)));
			result.setLocation(bundle.getString(String.format(PIX_PARTICIPANT_KEY_LOCATION, postfix)));
			result.setPicture(bundle.getString(String.format(PIX_PARTICIPANT_KEY_PICTURE, postfix)));
			result.setUsername(bundle.getString(String.format(PIX_PARTICIPANT_KEY_USER_NAME, postfix)));
			result.setFormatedDate(bundle.getString(String.format(PIX_PARTICIPANT_KEY_FORMATED_DATE, postfix)));
		}
		
		return result;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFormatedDate() {
		return formatedDate;
	}

	public void setFormatedDate(String formatedDate) {
		this.formatedDate = formatedDate;
	}
}
