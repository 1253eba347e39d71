/*
 * Immutable value built in one constructor call. The like and not-like counts are kept as strings,
 * so they show as given and need parsing before any arithmetic.
 */
package com.lorlania.sibalu.bean;

/** A recommended traveller: avatar URL, nickname, like and not-like counts. */
public class TuiJianNiuRenDataBean {

	private String url;
	private String nickName;
	private String likeCount;
	private String notLickCount;

	public TuiJianNiuRenDataBean(String url, String nickName, String likeCount, String notLickCount) {
		this.url = url;
		this.nickName = nickName;
		this.likeCount = likeCount;
		this.notLickCount = notLickCount;
	}

	public String getUrl() {
		return url;
	}

	public String getNickName() {
		return nickName;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public String getNotLickCount() {
		return notLickCount;
	}
}
