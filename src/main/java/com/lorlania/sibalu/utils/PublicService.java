/*
 * Lazily built singleton that posts a start paging value to a remote action and turns the JSON
 * reply into a list of ShangChengListBean. getFilmFirstBean sends the form through
 * NetWorkRequest.httpPost, checks the reply's status field, then maps its films array with Gson.
 */
package com.lorlania.sibalu.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlania.sibalu.bean.ShangChengListBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 业务接口
 */
public class PublicService {
	 private static PublicService ps = null;
	 String TAG="PublicService";
	 private PublicService(){
	    
	 }
		  
	 public static PublicService getInstance(){
	    if(ps == null){
	        ps = new PublicService();
	     }
	   return ps;
	 }
	  
	 /**
	  * Returns null when the post gives null, when status is not Y, or when parsing throws
	  * JSONException, as a missing status or films key does; only a successful reply yields a
	  * list.
	  */
	 public List<ShangChengListBean> getFilmFirstBean(String start){
		 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();	
		 nameValuePairs.add(new BasicNameValuePair("start", start));	
		 String result = NetWorkRequest.httpPost("http://www.service.example/WebService/queryAddcity.action", nameValuePairs);
		 List<ShangChengListBean> list = null;
		 if(result == null){
			 return list;
		 }
		 try {
			 JSONObject reply = new JSONObject(result);
			 if("Y".equals(reply.getString("status"))){ 
				 JSONArray films = reply.getJSONArray("films");
				 if(films!=null){
					 Gson gson = new Gson();
					 // The TypeToken subclass keeps the generic element type that erasure would
					 // otherwise drop, so Gson builds ShangChengListBean items.
					 Type listType=new TypeToken<List<ShangChengListBean>>(){}.getType();
					 list = gson.fromJson(films.toString(), listType);
				 }
			 }
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }
		 return list;
	}
}
