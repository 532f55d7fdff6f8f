package com.prisaria.muzhi.bean;

/**
 * One person row of a match list. Filled from the match replies: cover is the avatar ("toavatar" or
 * "fromavatar"), summary is "dateline", author is "dealdate", count is "dealtype", pages is
 * "isanswer" (1 = answered), id is the other user's uid ("touid" or "fromuid"), title is the other
 * user's name, type is "is_known" ("0" = not yet seen; "" when the reply has none).
 */
public class BookInfo {

	private String cover;

	private String summary;

	private String author;

	private int count;

	private int pages;

	private String id;

	private String title;

	private String type = "";

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
