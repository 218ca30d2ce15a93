package com.lanveria.entity.common.utils;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.lanveria.made.AppActivity;

import java.io.ByteArrayOutputStream;

public class UtilTool {
	
	public static void showToast(String text, int time) {
		Toast.makeText(AppActivity.mActivity, text, time).show();
    }
    
    public static void showToast(String text) {
    	// The int is passed to Toast as its duration argument.
    	showToast(text, 1000);
    }

    public static void showToast(int id) {
    	showToast(AppActivity.mActivity.getString(id));
    }
    
    /**
	 * Bitmap转byte[]，JPEG压缩至不超过32KB
	 * @param bm 图片
	 * @param needRecycle 回收
	 * @return
	 */
	public static byte[] bmpToByteArray(Bitmap bm,final boolean needRecycle) {  
	        int i=100;  
	        ByteArrayOutputStream os = new ByteArrayOutputStream();
	        bm.compress(Bitmap.CompressFormat.JPEG, 100, os);  
	        byte[] arryb1 =os.toByteArray(); 
	       
	        try {
	            // Each pass lowers JPEG quality by 5 from 100 until the output is at most 32768
	            // bytes; quality stops at zero, so a bitmap still too large there keeps its
	            // quality-zero encoding.
	            while(os.toByteArray().length>32768 && i>0){  
	                System.out.println("压缩前len = " + os.toByteArray().length);  
	                os.reset();  
	                i=i-5;  
	                System.out.println("当前压缩比率为" + i);  
	                bm.compress(Bitmap.CompressFormat.JPEG, i, os);  
	                System.out.println("压缩后len = " + os.toByteArray().length);  
	            }
	            // Taken after the loop so the result is the last, smallest encoding; if an
	            // exception hits, the first full-quality encoding is returned.
	            arryb1 = os.toByteArray();
	            // Recycles only after every compress call, since the loop still needs the bitmap's
	            // pixels.
	            if(needRecycle){  
	            bm.recycle();  
	            }  
	            os.close();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return arryb1;  
	    } 
}
