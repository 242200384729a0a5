/*
 * Sends a composition's metadata to the server in a POST and parses the reply into a PixNewComp.
 * The constructor copies metadata fields into request params, adding the optional text fields only
 * when Utils.isValidString accepts them. Sharing choices and the parent id are stored in
 * mReqContext instead of the params. The timestamp param and the user identity are appended after
 * the composition fields, with addUserIdentity as the final step.
 */
package com.talvolio.android.http.request;

import com.talvolio.android.data.PixCompositionMetadata;
import com.talvolio.android.data.PixNewComp;
import com.talvolio.android.globals.PixCompositionFramesetType;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.http.RestClient;
import com.talvolio.android.util.Utils;
import com.talvolio.android.util.time.PixDateFormat;

public class SetCompDataHttpRequest extends BaseHttpRequest {
	
	public SetCompDataHttpRequest(RequestDelegate delegate,
			PixCompositionMetadata compMetadata) {
		super("https://api.example:443/setcompdata", delegate);

		// A missing reserved comp id, or the default one, skips every composition field; the
		// timestamp, the comp-type context value and the user identity are still added.
		if (null != compMetadata && null != compMetadata.getReservedCompId()
				&& false == compMetadata.getReservedCompId().equalsIgnoreCase(PixDefs.defaultCompId)) {

			// Numeric values are formatted with %d, so an action id of 3 is sent as "3".
			addParam("cid",
					compMetadata.getReservedCompId());
			addParam("aid",
					String.format("%d", compMetadata.getActionId()));
			addParam("rid", compMetadata.getRootId());
			addParam("pid",
					compMetadata.getParentId());
			// A null comp type leaves out comptype; otherwise PixCompositionFramesetType.getInt
			// maps it to the integer that is sent.
			if (null != compMetadata.getCompType())
				addParam(
						"comptype",
						String.format("%d", PixCompositionFramesetType
								.getInt(compMetadata.getCompType())));
			// Booleans are sent as "1" or "0", and hb below follows the same rule.
			addParam(
					"ic",
					(true == compMetadata.isCompleted()) ? "1"
							: "0");
			addParam("index",
					String.format("%d", compMetadata.getNewComponentIndex()));

			if (true == Utils.isValidString(compMetadata.getTitle()))
				addParam("title",
						compMetadata.getTitle());
			if (true == Utils.isValidString(compMetadata.getTags()))
				addParam("tags",
						compMetadata.getTags());
			if (true == Utils.isValidString(compMetadata.getLocation()))
				addParam("location",
						compMetadata.getLocation());
			addParam("hb",
					(true == compMetadata
							.hasBorder()) ? "1" : "0");
			if (true == Utils.isValidString(compMetadata.getInviteesList()))
				addParam("invitees",
						compMetadata.getInviteesList());

			// The share-by-email address and the Facebook choice go only into the context and
			// never into the params.
			if (true == Utils.isValidString(compMetadata
					.getShareToEmailAddress()))
				mReqContext
						.putString(
								PixDefs.REQ_CTX_NEW_COMP_SHARE_BY_EMAIL,
								compMetadata.getShareToEmailAddress());
			if (true == compMetadata.getShareWithFacebook())
				mReqContext.putBoolean(
						PixDefs.REQ_CTX_NEW_COMP_SHARE_TO_FB, true);
			// The default parent id is still sent as pid above, but it is not copied into the
			// context.
			if (true == Utils.isValidString(compMetadata.getParentId())
					&& false == compMetadata.getParentId().equalsIgnoreCase(PixDefs.defaultParentId))
				mReqContext.putString(
						PixDefs.REQ_CTX_NEW_COMP_PARENT_ID,
						compMetadata.getParentId());
		}
		addParam("timestamp", PixDateFormat
				.getPixDateInstance().getTimestamp());
		// The comp-type context value is always the final composition, whatever compMetadata holds.
		mReqContext.putInt(
				PixDefs.REQ_CTX_NEW_COMP_TYPE,
				PixDefs.REQ_CTX_NEW_FINAL_COMP);
		setRequest(RestClient.RequestMethod.POST);

		addUserIdentity();
	}

	/**
	 * pixObject stays unset when there is no JSON body or when PixNewComp.parseJsonObject returns
	 * false.
	 */
	@Override
	protected void parseResponse() {
		if (null != responseJsonObject) {
			final PixNewComp pixNewComp = new PixNewComp(code, message);
			if (true == pixNewComp.parseJsonObject(responseJsonObject))
				pixObject = pixNewComp;
		}
	}

}
