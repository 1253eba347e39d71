/*
 * Gathers the server endpoint URLs as string constants, each made by joining the base address in
 * HTTP with a service path, so changing HTTP moves every endpoint at once. Each is a compile-time
 * constant expression, so Java inlines the value into callers such as MyGonglueActivity's
 * MYRAIDERS request; changing HTTP only reaches a caller once that caller is recompiled.
 * SENDMESSAGE and GUIDE already carry a type query parameter, and SENDMESSAGE2 reaches the same
 * path as SENDMESSAGE without it, so callers that add query parameters must allow for the existing
 * one.
 */
package com.lorlania.sibalu.http;

/**
 * Holds only static constants; paths mix "/Services" and "/services" and are sent to the server
 * exactly as written.
 */
public class HttpInterFace{
	
	/**
	 * Base address with no trailing slash, because every path joined to it below begins with its
	 * own slash.
	 */
	public static final String  HTTP = "http://203.0.113.1";
	
	//发送短信验证码
	 public static final String SENDMESSAGE=HTTP+"/Services/getmobileverfiy.aspx?type=android";
	//发送短信验证码 新接口 无android
	 public static final String SENDMESSAGE2=HTTP+"/Services/getmobileverfiy.aspx";
	//注册
	 public static final String REGISTER=HTTP+"/services/register.aspx";
	//修改密码
	 public static final String MODIFY=HTTP+"/services/Modify.aspx";
	//登陆
	 public static final String LOGIN=HTTP+"/Services/login.aspx";
	 //验证码登陆
	 public static final String MESSAGELOGIN=HTTP+"/Services/mobilelogin.aspx";
	//自定义关注地区
	 public static final String ADDAEER=HTTP+"/Services/gzArea.aspx";
	 //获取地区
	 public static final String GETAREA=HTTP+"/services/getarea.aspx";
	 //活动列表
	 public static final String HOUGONGLIST=HTTP+"/Services/acititys.aspx";
	//获取banner
	 public static final String GETBANNER=HTTP+"/services/getbanners.aspx";
	//参加活动
	 public static final String JOINACTYVITY=HTTP+"/Services/joinacitity.aspx";
	 //参加活动内容答题
	 public static final String JOINACTYVITYCONTEXT=HTTP+"/Services/wap/acitity.aspx";
	//点赞活动
	 public static final String LOVEACTIVITY=HTTP+"/Services/loveacitity.aspx";
	 //自定义关注
	 public static final String GUANZHUUSER=HTTP+"/Services/gzUser.aspx";
	 //是否关注
	 public static final String GUANZHUSTATUE=HTTP+"/Services/gzuser/isGanzhu.aspx";
	 //我的自定义关注用户
	 public static final String MYGUANZHUUSER=HTTP+"/Services/gzuser/getmyuser.aspx";
	//我的自定义关注地区
	 public static final String MYGUANZHUARER=HTTP+"/Services/Raiderarea/getmyarea.aspx";
	//删除我的自定义关注
	 public static final String DELAREA=HTTP+"/Services/Raiderarea/delmyarea.aspx";
	//移除我的自定义关注用户
	 public static final String QUXIAOGUANZHUUSER=HTTP+"/Services/gzuser/deletegz.aspx";
	//关注
	 public static final String ATTENTION=HTTP+"/Services/attention.aspx";
	//开机介绍
	 public static final String GUIDE=HTTP+"/services/getpicture.aspx?type=loading";
	 //上传图片
	 public static final String UPLOADPICTURE=HTTP+"/services/uploadimage.aspx";
	 //征集攻略
	 public static final String ADDTRAVEL=HTTP+"/services/addtravel.aspx";
	// 我的攻略
	 public static final String MYRAIDERS=HTTP+"/services/myraiders.aspx";
	 //全国游发布攻略
	 public static final String ADDRADIDER=HTTP+"/services/addradider.aspx";
	 //添加评论
	 public static final String ADDCOMMENT=HTTP+"/services/addcomment.aspx";
	 //攻略评论列表
	 public static final String COMMENNT=HTTP+"/services/comments.aspx"; 
	 //优惠列表		
	 public static final String YOUHUILIST=HTTP+"/services/discounts.aspx";	
	 //优惠详情
	 public static final String YOUHUIDETAIL=HTTP+"/services/discountdetail.aspx";	
	 //看攻略
	 public static final String RAIDERLIST=HTTP+"/services/raiderlist.aspx";	
	 //全国游攻略详情
	 public static final String GongLueDetail=HTTP+"/services/raiderdetail.aspx";	
	 //新登录接口
	 public static final String LOGIN2=HTTP+"/Services/login2.aspx";
	 //攻略全部
	 public static final String GETALL=HTTP+"/Services/Raiderarea/getall.aspx";
	 //获取广场卡片尺寸
	 public static final String GETCARDSIZE=HTTP+"/services/getcardsize.aspx";
	 //判断VIP权限
	 public static final String USERVIPPAUTH=HTTP+"/services/uservipauth.aspx";
	 //取消发布攻略
	 public static final String CANCELPUBLISH=HTTP+"/Services/deleteraider.aspx";
	 //创建定单
	 public static final String CREATEORDER=HTTP+"/services/addorder.aspx";
}
