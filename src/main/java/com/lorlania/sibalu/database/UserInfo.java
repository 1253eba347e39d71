/*
 * Persists the signed-in user's profile, session data and some layout sizes as key-value pairs in
 * a preference store. It goes through the get and edit helpers inherited from YuSharePreference.
 * Each public property is a getter/setter pair bound to one private key constant, and getInstance
 * hands out one shared object so screens read and write the same entries. Nearly every value is
 * kept as a String, including sizes, points and auth state, so callers convert it themselves. Only
 * the first-run and login flags are booleans, and only the user id is an int.
 */
package com.lorlania.sibalu.database;

import yu.ji.layout.preference.YuSharePreference;

public class UserInfo extends YuSharePreference 
{
	/**
	 * Store name handed to the superclass constructor; changing it points every accessor at a
	 * different store and leaves values saved under the old name unread.
	 */
	private static final String NAME = "userInfo";
	/**
	 * For every key constant, the literal string value is what gets written, not the constant's
	 * name. Each value must stay unique and unchanged, or a getter silently falls back to its
	 * default.
	 */
	private static final String IS_LOGIN = "isLogin";//登录标记
	private static final String TOKEN = "accesstoken";//口令
	private static final String PhoneNum = "phonenum";//电话号码
	private static final String USER_PICTURE = "userpicture";//头像
	private static final String USERNAME = "username";//用户名
	private static final String NICKNAME= "nickname";//昵称
	private static final String EMAIL = "@";//邮箱
	private static final String CARDSIZE = "card";
	private static final String AREA = "area";//地区
	private static final String DETAIILADDRESS = "detailaddress";//详细地址
	private static final String LISTAREA = "listarea";//地区
	private static final String LISTAREACODE = "areacode";//地区
	private static final String CODE= "code";
	private static final String UID= "uid";
	private static final String UUID= "uuid";
	private static final String APPID= "YOUR_APP_ID";
	private static final String DATE= "date";
	private static final String TITLE= "title";
	private static final String JIANJIE = "jianjie";
	private static final String ISAUTH = "isauthk";
	private static final String REALNAME = "zhengshi";
	private static final String CHEJIAHAO = "暂无";
	private static final String FRISTPATH = "fristpath";
	private static final String AREAID = "areaid";
	private static final String TAG  = "tag";
	private static final String TAGID  = "tagid";
	private static final String BANNERIMAGEHEIGHT  = "banner_heigth";
	private static final String BANNERIMAGEWIDTH  = "banner_width";
	private static final String HUODONGIMAGEHEIGHT  = "huodong_height";
	private static final String HUODONGIMAGEWIDTH  = "huodong_width";
	private static final String CONTENTDETAILHEIGHT  = "contentdetail_height";
	private static final String CONTENTDETAILWIDTH  = "contentdetail_width";
	
	/**
	 * As above, these entries are keyed by the literal strings shown here, so getIntegral,
	 * getIs_vip and getPassword look up those exact keys.
	 */
	private static final String INTEGRAL = "0";
	private static final String IS_VIP = "01";
	private static final String PASSWORD = "password";
	
	private static final String ADDRESS = "beijing";
	private static final String ADDGONGLUETIME = "2015-9-28";
	
	private static final String ISFRIST = "isFrist";
	/**
	 * Shared instance, created by the first getInstance call and reused after that.
	 */
	private static UserInfo  mPre = null;
	/**
	 * Creates the object lazily on the first call, and every later call returns that same object.
	 */
	public static UserInfo getInstance()
	{
		if(mPre == null)
		{
			mPre = new UserInfo();
		}
		return mPre;
	}
	/**
	 * The constructor is public, so code can also build separate objects; each one passes the same
	 * store name to the superclass.
	 */
	public UserInfo()
	{
		super(NAME);
	}
	
	/**
	 * Defaults to true when nothing has been saved, so a fresh install reports a first run until
	 * setIsFrist(false) is stored.
	 */
	public boolean getIsfrist()
	{
		return getBooleanValue(ISFRIST, true);
	}
	public void setIsFrist(boolean isFrist)
	{
		editBooleanValue(ISFRIST, isFrist);
	}
	
	/**
	 * Banner, activity and content-detail sizes are kept as strings. Their getters return an empty
	 * string until set, so check for that before parsing a number.
	 */
	public void setBannerheight(String bannerheight)
	{
		editStringValue(BANNERIMAGEHEIGHT, bannerheight);
	}
	
	public String getBannerHeigth()
	{
		return getStringValue(BANNERIMAGEHEIGHT, "");
	}
	
	
	public void setBannerWidht(String width)
	{
		editStringValue(BANNERIMAGEWIDTH, width);
	}
	
	public String getBannerWidth()
	{
		return getStringValue(BANNERIMAGEWIDTH, "");
	}
	
	public void setHuoDongHeight(String bannerheight)
	{
		editStringValue(HUODONGIMAGEHEIGHT, bannerheight);
	}
	
	public String getHuoDongHeight()
	{
		return getStringValue(HUODONGIMAGEHEIGHT, "");
	}
	
	
	public void setHuoDongWidth(String width)
	{
		editStringValue(HUODONGIMAGEWIDTH, width);
	}
	
	public String getHuoDongWidth()
	{
		return getStringValue(HUODONGIMAGEWIDTH, "");
	}
	
	
	public void setContentDetailHeight(String bannerheight)
	{
		editStringValue(CONTENTDETAILHEIGHT, bannerheight);
	}
	
	public String getContentDetailHeight()
	{
		return getStringValue(CONTENTDETAILHEIGHT, "");
	}
	
	
	public void setContentDetailWidth(String width)
	{
		editStringValue(CONTENTDETAILWIDTH, width);
	}
	
	public String getContentDetailWidth()
	{
		return getStringValue(CONTENTDETAILWIDTH, "");
	}
	
	
	/**
	 * The tag and its id use separate keys and nothing here writes them together; set both to keep
	 * them matching.
	 */
	public void setTagid(String tagid)
	{
		editStringValue(TAGID, tagid);
	}
	
	public String getTagid()
	{
		return getStringValue(TAGID, "");
	}
	public void setTag(String tag)
	{
		editStringValue(TAG, tag);
	}
	
	public String getTag()
	{
		return getStringValue(TAG, "");
	}
	
	/**
	 * Area id, area, list area and list area code are four independent entries with no shared
	 * update path.
	 */
	public void setAreaId(String areaid)
	{
		editStringValue(AREAID, areaid);
	}
	
	public String getAreaId()
	{
		return getStringValue(AREAID, "");
	}
	
	public void setArea(String area)
	{
		editStringValue(AREA, area);
	}
	public String getArea()
	{
		return getStringValue(AREA, "");
	}
	
	public void setFristPath(String path)
	{
		editStringValue(FRISTPATH, path);
	}
	public String getFristPath()
	{
		return getStringValue(FRISTPATH, "");
	}
	
	public void setJianJie(String jianjie)
	{
		editStringValue(JIANJIE, jianjie);
	}
	public String getJianJie()
	{
		return getStringValue(JIANJIE, "");
	}
	
	public void setChejiahao(String chejaihao)
	{
		editStringValue(CHEJIAHAO, chejaihao);
	}
	public String getChejiahao()
	{
		return getStringValue(CHEJIAHAO, "");
	}
	
	public void setRealname(String realname)
	{
		editStringValue(REALNAME, realname);
	}
	
	public String getRealname()
	{
		return getStringValue(REALNAME, "");
	}
	
	public void setIsauth(String isauth)
	{
		editStringValue(ISAUTH, isauth);
	}
	
	public String getIsauth()
	{
		return getStringValue(ISAUTH, "");
	}
	
	public void setTitle(String title)
	{
		editStringValue(TITLE, title);
	}
	
	public String getTitle()
	{
		return getStringValue(TITLE, "");
	}
	
	public void setDate(String date)
	{
		editStringValue(DATE, date);
	}
	
	public String getDate()
	{
		return getStringValue(DATE, "");
	}
	
	/**
	 * Falls back to 0 when no uid has been saved, so a stored 0 and a missing uid read the same.
	 */
	public int getUid()
	{
		return getIntValue(UID, 0);
	}
	
	public void setUid(int uid)
	{
		editIntValue(UID, uid);
	}
	
	public String getUuid()
	{
		return getStringValue(UUID,"");
	}
	public void setUuid(String uuid)
	{
		editStringValue(UUID, uuid);
	}
	
	
	 /**
	  * Points are stored and returned as text, not as a number.
	  */
	 public String getIntegral()
	 {
		 return getStringValue(INTEGRAL, "");
	 }
	 
	 public void setIntegral(String integral)
	 {
		 editStringValue(INTEGRAL,integral );
	 }
	 
	 public String getNickName()
	 {
		 return   getStringValue(NICKNAME, "");
	 }
	 public void setNickName(String nickName)
	 {
		     editStringValue(NICKNAME, nickName);
	 }
	
	   
	/**
	 * Defaults to false, so the user counts as logged out until setIs_Login(true) has been stored.
	 */
	public boolean getIs_Login()
	{
		return getBooleanValue(IS_LOGIN, false);
	}
	public void setIs_Login(boolean isLogin)
	{
		editBooleanValue(IS_LOGIN, isLogin);

	}
	/**
	 * Token is saved as a plain string entry. getToken returns an empty string when none was
	 * saved, the same as one saved as empty.
	 */
	public void setToken(String accesstoken)
	{
		editStringValue(TOKEN, accesstoken);
	}
	public String getToken()
	{
		return getStringValue(TOKEN, "");
	}
	 public String getPhoneNum()
	   {
		   return   getStringValue(PhoneNum, "");
	   }
	   public void setPhoneNum(String phonenum)
	   {
		     editStringValue(PhoneNum, phonenum);
	   }
	   
	   public String getUserPicture()
	   {
		   return   getStringValue(USER_PICTURE, "");
	   }
	   public void setUserPicture(String picture)
	   {
		     editStringValue(USER_PICTURE, picture);
	   }
	   public String getUsername()
	   {
		   return   getStringValue(USERNAME, "");
	   }
	   public void setUsername(String username)
	   {
		     editStringValue(USERNAME, username);
	   }
	   
	   public String getEmail()
	   {
		   return   getStringValue(EMAIL, "");
	   }
	   
	   public void setEmail(String email)
	   {
		     editStringValue(EMAIL, email);
	   }
	   
	   public String getCardsize()
	   {
		   return   getStringValue(CARDSIZE, "");
	   }
	   
	   public void setCardsize(String Cardsize)
	   {
		     editStringValue(CARDSIZE, Cardsize);
	   }
	   
	   public void setListAreaCode(String listareacode)
	   {
		   editStringValue(LISTAREACODE, listareacode);
	   }
	   public String getListAreaCode()
	   {
		   return getStringValue(LISTAREACODE, "");
	   }
	   
	   public void setCode(String code)
	   {
		    editStringValue(CODE, code);
	   }
	   public String getCode()
	   {
		  return getStringValue(CODE, ""); 
	   }
	   
	   public void setListArea(String listarea)
	   {
		   editStringValue(LISTAREA, listarea);
	   }
	   public String getListArea()
	   {
		   return getStringValue(LISTAREA, "");
	   }
	   
	   

	   public String getDetailAddress()
	   {
		   return getStringValue(DETAIILADDRESS, "");
	   }
	   
	   public void setDetailAddress(String  DetailAddress)
	   {
		   editStringValue(DETAIILADDRESS, DetailAddress);
	   }
	   
	   
	   /**
	    * Like the other text getters, this gives back the saved string, or an empty string if none
	    * was set.
	    */
	   public String getPassword()
	   {
		   return getStringValue(PASSWORD, "");
	   }
	   
	   public void setPassword(String  password)
	   {
		   editStringValue(PASSWORD, password);
	   }
	   
	   
	   /**
	    * VIP state is a string, not a boolean, so callers compare it against whatever values they
	    * wrote with setIs_vip.
	    */
	   public String getIs_vip()
	   {
		    return getStringValue(IS_VIP, "");
	   }
	   
	   public void setIs_vip(String is_vip)
	   {
		    editStringValue(IS_VIP, is_vip);
	   }
	   
	   public String getAddress()
	   {
		    return getStringValue(ADDRESS, "");
	   }
	   
	   public void setAddress(String address)
	   {
		   
		   editStringValue(ADDRESS, address);
	   }
	   
	   public String getAddgongLueTime()
	   {
		     return getStringValue(ADDGONGLUETIME, "");
	   }
	   
	   public void setAddgongLueTime(String addtime)
	   {
		   editStringValue(ADDGONGLUETIME, addtime);
	   }
	   
}
