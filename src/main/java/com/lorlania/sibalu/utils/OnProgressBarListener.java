package com.lorlania.sibalu.utils;

/**
 * The counts are int, so they stop at Integer.MAX_VALUE, about 2 GB.
 */
public interface OnProgressBarListener {  
    /** 
     * 进度变化监听 
     * @param currentBytes  已传输字节数 
     * @param totalBytes    总字节数 
     */
    void onProgressChange(int currentBytes, int totalBytes);  
}
