/*
 * Immutable holder filled once by its constructor; callers read back the two page links and the
 * title.
 */
package com.lorlania.sibalu.bean;

/** A home banner: image path, page links for users and VIP users, title, id. */
public class BannerBean {

	private String url;
	private String shareUrl;
	private String vipShareUrl;
	private String title;
	private String id;

	public BannerBean(String url, String shareUrl, String vipShareUrl, String title, String id) {
		this.url = url;
		this.shareUrl = shareUrl;
		this.vipShareUrl = vipShareUrl;
		this.title = title;
		this.id = id;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getVipShareUrl() {
		return vipShareUrl;
	}

	public String getTitle() {
		return title;
	}
}
