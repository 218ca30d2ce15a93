package com.lanveria.boyaaad.Entity;

/**
 * The error object of a failed server reply.
 */
public class ErrorEntity {
	private int code;
	private String type;
	private String message;

	public void setCode(int code) {
		this.code = code;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
