package com.prisaria.muzhi.bean;

/**
 * One drawer menu row: value is its title, count its icon's drawable id, enabled whether its
 * "new" dot shows.
 */
public class Settings {

	private String value;

	private int count;

	private boolean enabled;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
