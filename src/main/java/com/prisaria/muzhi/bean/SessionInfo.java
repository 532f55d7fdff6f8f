package com.prisaria.muzhi.bean;

import java.io.Serializable;

/**
 * One image of a local folder in the photo pickers: token is its file name inside the folder,
 * loggedIn whether it is picked.
 */
public class SessionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String token;

	private boolean loggedIn;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean getLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
}
