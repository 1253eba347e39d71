/*
 * Holds an id, a nickname and a user logo path for one entry. The constructor sets all three.
 * Unlike most beans here it does not implement Serializable.
 */
package com.lorlania.sibalu.bean;

public class GuanZhuZhaoHaoBean {
    String  id;
    String  nickName;
    String  userLogoPath;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getUserLogoPath() {
		return userLogoPath;
	}
	public void setUserLogoPath(String userLogoPath) {
		this.userLogoPath = userLogoPath;
	}
	@Override
	public String toString() {
		return "GuanZhuZhaoHaoBean [id=" + id + ", nickName=" + nickName
				+ ", userLogoPath=" + userLogoPath + "]";
	}
	/**
	 * This is the only constructor, so every instance is created with all three values supplied,
	 * which may be null.
	 */
	public GuanZhuZhaoHaoBean(String id, String nickName, String userLogoPath) {
		super();
		this.id = id;
		this.nickName = nickName;
		this.userLogoPath = userLogoPath;
	}
    
}
