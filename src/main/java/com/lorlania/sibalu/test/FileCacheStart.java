/*
 * Maps a URL to a file under App.StartImgPath named by the URL's last path segment, and deletes
 * every file in App.startFile.
 */
package com.lorlania.sibalu.test;

import android.content.Context;

import com.lorlania.sibalu.app.App;

import java.io.File;

public class FileCacheStart{
    public FileCacheStart(Context context){
    }
    public File getFile(String url){
        // 以URL最后一段作为文件名
    	String filename=url.split("/")[url.split("/").length-1];
        return new File(App.StartImgPath, filename);
    }
    public void clear(){
        File[] files= App.startFile.listFiles();
        // listFiles returns null for a missing or unreadable directory, and clear then does
        // nothing.
        if(files!=null)
        	for(File f:files){
            f.delete();
        }
    }
}
