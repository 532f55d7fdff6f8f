package com.prisaria.muzhi.bean;

/**
 * One visitor (VisitorFragment): title is "uid", content is "sex", image is "username", link is
 * "avatar", source is "is_known" ("0" = not yet seen), time is "dateline".
 */
public class ShareInfo {

	private String title;

	private String content;

	private String image;

	private String link;

	private String source;

	private String time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
