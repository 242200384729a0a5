package com.talvolio.android.data;

import android.graphics.Bitmap;

/**
 * What the app sends to sign up or sign in: filled from the sign-up and sign-in forms (full name,
 * email, password, optional photo) or from the Facebook user (Facebook id and user name, names and
 * email, and the token made from the Facebook user name).
 */
public class PixUserInfo {
	private String fullName;
	private String email;
	private String password;
	private Bitmap userPhoto;
	private String token;
	private String fbUserId;
	private String fbUserName;

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Bitmap getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(Bitmap userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getFbUserId() {
		return fbUserId;
	}

	public void setFbUserId(String fbUserId) {
		this.fbUserId = fbUserId;
	}

	public String getFbUserName() {
		return fbUserName;
	}

	public void setFbUserName(String fbUserName) {
		this.fbUserName = fbUserName;
	}
}
