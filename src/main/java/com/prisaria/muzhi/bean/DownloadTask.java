package com.prisaria.muzhi.bean;

/**
 * One image folder in the photo pickers' folder list: url is the folder's path, fileName its last
 * segment, title the path of its first image (the row's thumbnail), progress its image count,
 * finished whether it is the folder shown now.
 */
public class DownloadTask {

	private String url;

	private String fileName;

	private String title;

	private int progress;

	private boolean finished;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
		// "/storage/emulated/0/DCIM/Camera" gives "Camera".
		this.fileName = url.substring(url.lastIndexOf("/") + 1);
	}

	public String getFileName() {
		return fileName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public boolean getFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}
}
