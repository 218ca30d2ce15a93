/*
 * Computes an HMAC-SHA1 of a text under a string key and returns the digest Base64-encoded, for
 * signing request parameters.
 */
package com.lanveria.entity.to2345;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HMACSHA1 {
	/**
	 * 
	 * 签名算法
	 * 
	 */
	
	private static final String HMAC_SHA1 = "HmacSHA1";
	/** 
	     * 计算签名 
	     */
	    public static String getSignature(String text, String key)  
	            throws InvalidKeyException, NoSuchAlgorithmException {  
	    	String signature="";  
	    	// A null text or key returns an empty string instead of throwing.
	    	if(text==null||key==null){
	    		return signature;
	    	}
	        byte[] rawHmac = new byte[0];  
	        // getBytes() uses the platform default charset for both key and text, so non-ASCII
	        // input depends on it.
	        byte[] bytes = key.getBytes();  
	        final SecretKeySpec secretKey = new SecretKeySpec(bytes, HMAC_SHA1);  
	        final Mac mac = Mac.getInstance(HMAC_SHA1);  
	        mac.init(secretKey);  
	        final byte[] rawBytes = text.getBytes();  
	        rawHmac = mac.doFinal(rawBytes); 
	        String oldsignature=Base64.encodeToString(rawHmac, Base64.DEFAULT);  
	        // Base64.DEFAULT ends the output with a newline, and taking the part before it removes
	        // that newline; a 20-byte digest encodes to 28 characters, so nothing is cut.
	        signature=oldsignature.split("\n")[0];
	        return signature;  
	    }  
}
