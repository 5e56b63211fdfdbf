/*
 * Final HttpApiException subtype with no extra state; its constructors forward message and cause,
 * so catching it by type is what separates it from its siblings.
 */
package com.cybenia.ash.init.tracking.network.exception;

public final class HttpProcessingException extends HttpApiException
{
	public HttpProcessingException()
	{
	}

	public HttpProcessingException(String detailMessage)
	{
		super(detailMessage);
	}

	public HttpProcessingException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}

	public HttpProcessingException(Throwable throwable)
	{
		super(throwable);
	}
}
