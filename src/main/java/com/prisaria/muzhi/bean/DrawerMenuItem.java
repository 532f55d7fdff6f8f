/*
 * A plain holder for one drawer row with no logic; a new item shows no dot and has icon id 0 until
 * its setters run.
 */
package com.prisaria.muzhi.bean;

/**
 * One drawer menu row: its title, its icon's drawable id, and whether its new-message dot shows.
 */
public class DrawerMenuItem {

	private String title;

	private int iconId;

	private boolean newMsgDot;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public boolean getNewMsgDot() {
		return newMsgDot;
	}

	public void setNewMsgDot(boolean newMsgDot) {
		this.newMsgDot = newMsgDot;
	}
}
