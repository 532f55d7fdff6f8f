/*
 * A plain holder for one row of a photo picker's folder list; its only logic is in setPath, which
 * derives the display name.
 */
package com.prisaria.muzhi.bean;

/**
 * One image folder in the photo pickers' folder list: its path, its name (the path's last
 * segment), the path of its first image (the row's thumbnail), its image count, and whether it is
 * the folder shown now.
 */
public class ImageFolder {

	private String path;

	private String name;

	private String firstImagePath;

	private int count;

	private boolean selected;

	public String getPath() {
		return path;
	}

	/**
	 * path must not be null; a path with no '/' keeps the whole path as the name, since
	 * lastIndexOf returns -1 and substring then starts at 0.
	 */
	public void setPath(String path) {
		this.path = path;
		// "/storage/emulated/0/DCIM/Camera" gives "Camera".
		this.name = path.substring(path.lastIndexOf("/") + 1);
	}

	public String getName() {
		return name;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
