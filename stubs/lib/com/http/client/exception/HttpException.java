// Stand-in for com.http.client.exception.HttpException: why a request of that HTTP client failed.
package com.http.client.exception;

public class HttpException extends Exception {
	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
