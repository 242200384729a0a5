/*
 * Exercises the sign-up and sign-in HTTP requests against the test server and collects each
 * outcome through one shared delegate. The send helper clears both result fields, sends the
 * request, then waits until the delegate has stored either a response object or an error. Each
 * assertion therefore reads only the outcome of the request sent just before it.
 */
package com.talvolio.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.talvolio.android.PixTestBase;
import com.talvolio.android.data.PixAuthUserInfo;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.data.PixUserInfo;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.SignInHttpRequest;
import com.talvolio.android.http.request.SignupHttpRequest;

public class HttpRequestsTest extends PixTestBase {
	/**
	 * Set by the delegate on success and cleared before every send, so a result left from an
	 * earlier request can't end the next wait.
	 */
	private PixObject response;
	private PixError error;

	/**
	 * Shared by all requests in a test and keeps only the last outcome, so requests must go one at
	 * a time through send.
	 */
	private final BaseHttpRequest.RequestDelegate delegate = new BaseHttpRequest.RequestDelegate() {
		@Override
		public void requestFinished(BaseHttpRequest request, PixObject obj) {
			response = obj;
		}

		@Override
		public void requestFinishedWithError(BaseHttpRequest request, PixError err) {
			error = err;
		}
	};

	private void send(BaseHttpRequest request) {
		response = null;
		error = null;
		request.send();
		// Ends on either outcome; after a failed request the response stays null and only the
		// error carries the result.
		waitFor(() -> response != null || error != null);
	}

	private static PixUserInfo user(String email, String password) {
		PixUserInfo user = new PixUserInfo();
		user.setFullName("Ann Lee");
		user.setEmail(email);
		user.setPassword(password);
		return user;
	}

	@Test
	public void signupThenSigninGivesSessionTokenAndWrongPasswordIs1101() {
		send(new SignupHttpRequest(delegate, user("ann@mail.example", "secret")));
		assertTrue(response instanceof PixAuthUserInfo);

		send(new SignInHttpRequest(delegate, user("ann@mail.example", "secret")));
		PixAuthUserInfo auth = (PixAuthUserInfo) response;
		assertTrue(auth.getSessionToken().length() > 0);

		send(new SignInHttpRequest(delegate, user("ann@mail.example", "wrong")));
		// A wrong password yields an error rather than a response; the code read here comes from
		// the third send.
		assertEquals(PixError.PIX_SERVER_ERROR_INVALID_CREDENTIALS, error.getCode());
	}

	@Test
	public void serverErrorsReachTheDelegateAsPixErrors() {
		send(new SignupHttpRequest(delegate, user("bob@mail.example", "secret")));
		// The second sign-up reuses the address with a different password and is expected to be
		// refused.
		send(new SignupHttpRequest(delegate, user("bob@mail.example", "other")));
		assertEquals(PixError.PIX_SERVER_ERROR_EMAIL_EXIST, error.getCode());

		// A null user still sends a request, and the test expects the server to answer it with a
		// missing-parameter error.
		send(new SignInHttpRequest(delegate, null));
		assertEquals(PixError.PIX_SERVER_ERROR_MISSING_PARAMETER, error.getCode());

		// With the server stopped, no HTTP answer arrives, and the failure is reported as a
		// network error whose toString is the constant's name.
		server.stop();
		send(new SignInHttpRequest(delegate, user("bob@mail.example", "secret")));
		assertEquals(PixError.PixErrorCodeNetworkFailure, error.getCode());
		assertEquals("PixErrorCodeNetworkFailure", error.toString());
	}
}
