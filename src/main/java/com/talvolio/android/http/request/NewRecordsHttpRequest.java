package com.talvolio.android.http.request;

import com.talvolio.android.data.PixNewRecords;
import com.talvolio.android.http.RestClient;

public class NewRecordsHttpRequest extends BaseHttpRequest {

	/**
	 * Asks for the number of news, actions and completed splits newer than the given timestamps.
	 * A null timestamp is not sent, and the server then counts all records of that kind.
	 */
	public NewRecordsHttpRequest(RequestDelegate delegate, String newsTimestamp,
			String actionTimestamp, String completedTimestamp) {
		super("https://api.example:443/newrecords", delegate);

		addParam("newsTimestamp", newsTimestamp);
		addParam("actionTimestamp", actionTimestamp);
		addParam("completedTimestamp", completedTimestamp);

		this.setRequest(RestClient.RequestMethod.GET);

		addUserIdentity();
	}

	@Override
	protected void parseResponse() {
		if (null != responseJsonObject) {
			final PixNewRecords pixNewRecords = new PixNewRecords(code, message);
			if (true == pixNewRecords.parseJsonObject(responseJsonObject))
				pixObject = pixNewRecords;
		}
	}
}
