/*
 * Abstract checked base that the HTTP error types extend, so callers can catch them together; each
 * constructor forwards to Exception's matching one.
 */
package com.cybenia.ash.init.tracking.network.exception;

public abstract class HttpApiException extends Exception
{
	public HttpApiException()
	{
	}

	public HttpApiException(String detailMessage)
	{
		super(detailMessage);
	}

	public HttpApiException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}

	public HttpApiException(Throwable throwable)
	{
		super(throwable);
	}
}
