/*
 * Represents app failures as a Throwable carrying one int code, with server codes from 1001 to
 * 1105 and client codes from 2001 to 2009. The constructor sets the code, setCode can change it
 * later, and toString maps whatever code is current to its constant's name. Because it extends
 * Error rather than Exception, it is unchecked, and a catch (Exception e) block does not catch it.
 * No message is passed to the superclass, so getMessage() returns null.
 */
package com.talvolio.android.globals;

public class PixError extends Error {

	// -----------------------------------------------------------------------------
	// MARK: Constants
	// -----------------------------------------------------------------------------

	// Talvolio error codes:
	public static final int PIX_SERVER_ERROR_MISSING_PARAMETER = 1001;
	/**
	 * The server codes are not contiguous: 1003, 1004 and 1006 to 1010, among others, have no
	 * constant and print as plain PixError.
	 */
	public static final int PIX_SERVER_ERROR_USER_DOESNOT_EXIST = 1002;
	public static final int PIX_SERVER_ERROR_NOT_AUTHENTICATED = 1005;
	public static final int PIX_SERVER_ERROR_COMPOSITION_NOT_EXIST = 1011;
	public static final int PIX_SERVER_ERROR_INVALID_CLIENT = 1100;
	public static final int PIX_SERVER_ERROR_INVALID_CREDENTIALS = 1101;
	public static final int PIX_SERVER_ERROR_INVALID_EMAIL = 1102;
	public static final int PIX_SERVER_ERROR_EMAIL_EXIST = 1103;
	public static final int PIX_SERVER_ERROR_EMAIL_DOESNOT_EXIST = 1104;
	public static final int PIX_SERVER_ERROR_USERNAME_EXIST = 1105;

	// Client error codes:
	public static final int PixErrorCodeInvalidRequest = 2001;
	/**
	 * The client codes run from 2001 to 2009 without gaps.
	 */
	public static final int PixErrorCodeInvalidRootObject = 2002;
	public static final int PixErrorCodeInvalidResponseCode = 2003;
	public static final int PixErrorCodeInvalidResponseData = 2004;
	public static final int PixErrorCodeInvalidAccountData = 2005;
	public static final int PixErrorCodeInvalidImageData = 2006;
	public static final int PixErrorCodeInvalidShortUrl = 2007;
	public static final int PixErrorCodeInvalidCommands = 2008;
	public static final int PixErrorCodeNetworkFailure = 2009;



	// -----------------------------------------------------------------------------
	// MARK: Private Data
	// -----------------------------------------------------------------------------

	private int code;
	
	
	
	// -----------------------------------------------------------------------------
	// MARK: Initialization
	// -----------------------------------------------------------------------------

	public PixError(int code) {
		// Any int is accepted, including 0 or negatives, and such values print as PixError.
		this.code = code;

	}

	
	
	// -----------------------------------------------------------------------------
	// MARK: Accessors
	// -----------------------------------------------------------------------------
	
	public int getCode() {
		return code;
	}
	/**
	 * Because toString reads the field on each call, changing the code here also changes what
	 * toString returns.
	 */
	public void setCode(int code) {
		this.code = code;
	}
	
	
	/**
	 * Returns the constant's name for known codes and "PixError" for any other.
	 */
	@Override
	public String toString() {
		// For example, new PixError(1003).toString() stays PixError because no case matches.
		String result = "PixError";
		// Case labels must be compile-time constants, which the static final ints above are; a new
		// code needs its own case or it falls back to the default text.
		switch (code) {
		
		case PIX_SERVER_ERROR_MISSING_PARAMETER:
			result = "PIX_SERVER_ERROR_MISSING_PARAMETER";
			break;
		
		case PIX_SERVER_ERROR_USER_DOESNOT_EXIST:
			result = "PIX_SERVER_ERROR_USER_DOESNOT_EXIST";
			break;

		case PIX_SERVER_ERROR_NOT_AUTHENTICATED:
			result = "PIX_SERVER_ERROR_NOT_AUTHENTICATED";
			break;
			
		case PIX_SERVER_ERROR_COMPOSITION_NOT_EXIST:
			result = "PIX_SERVER_ERROR_COMPOSITION_NOT_EXIST";
			break;
			
		case PIX_SERVER_ERROR_INVALID_CLIENT:
			result = "PIX_SERVER_ERROR_INVALID_CLIENT";
			break;
			
		case PIX_SERVER_ERROR_INVALID_CREDENTIALS:
			result = "PIX_SERVER_ERROR_INVALID_CREDENTIALS";
			break;
			
		case PIX_SERVER_ERROR_INVALID_EMAIL:
			result = "PIX_SERVER_ERROR_INVALID_EMAIL";
			break;
			
		case PIX_SERVER_ERROR_EMAIL_EXIST:
			result = "PIX_SERVER_ERROR_EMAIL_EXIST";
			break;
			
		case PIX_SERVER_ERROR_EMAIL_DOESNOT_EXIST:
			result = "PIX_SERVER_ERROR_EMAIL_DOESNOT_EXIST";
			break;
			
		case PIX_SERVER_ERROR_USERNAME_EXIST:
			result = "PIX_SERVER_ERROR_USERNAME_EXIST";
			break;
			
		case PixErrorCodeInvalidRequest:
			result = "PixErrorCodeInvalidRequest";
			break;
			
		case PixErrorCodeInvalidRootObject:
			result = "PixErrorCodeInvalidRootObject";
			break;
			
		case PixErrorCodeInvalidResponseCode:
			result = "PixErrorCodeInvalidResponseCode";
			break;
			
		case PixErrorCodeInvalidResponseData:
			result = "PixErrorCodeInvalidResponseData";
			break;
			
		case PixErrorCodeInvalidAccountData:
			result = "PixErrorCodeInvalidAccountData";
			break;
			
		case PixErrorCodeInvalidImageData:
			result = "PixErrorCodeInvalidImageData";
			break;
			
		case PixErrorCodeInvalidShortUrl:
			result = "PixErrorCodeInvalidShortUrl";
			break;
			
		case PixErrorCodeInvalidCommands:
			result = "PixErrorCodeInvalidCommands";
			break;
			
		case PixErrorCodeNetworkFailure:
			result = "PixErrorCodeNetworkFailure";
			break;
			
		}
		// Throwable.printStackTrace begins with toString(), so a trace shows only this name, and
		// for unmatched codes the numeric value never appears.
		return result;
	}
}
