/*
 * Mutable bean filled field by field through its setters, with nothing checked or converted, so
 * addtime and the other strings are kept exactly as given. An object whose setLevel is never
 * called has level 0, which is neither a comment nor a reply.
 */
package com.lorlania.sibalu.bean;

/** A guide comment (level 1) or a reply to one (level 2, backName = the comment's author). */
public class SubCommon {

	private String id;
	private String raiderID;
	private String userHeadPic;
	private String addtime;
	private String content;
	private String name;
	private String backName;
	private int level;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRaiderID(String raiderID) {
		this.raiderID = raiderID;
	}

	public String getUserHeadPic() {
		return userHeadPic;
	}

	public void setUserHeadPic(String userHeadPic) {
		this.userHeadPic = userHeadPic;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBackName() {
		return backName;
	}

	public void setBackName(String backName) {
		this.backName = backName;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
