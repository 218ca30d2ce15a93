package com.lanveria.boyaaad.network;

/**
 * Why an image load failed: an HTTP status, or a negative code for a local failure.
 */
public class Error {
	public final int code;

	public Error(int code) {
		this.code = code;
	}
}
