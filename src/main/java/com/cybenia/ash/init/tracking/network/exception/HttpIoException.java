/*
 * Final HttpApiException subtype with no state of its own; its constructors pass message and cause
 * up, so only its type sets it apart.
 */
package com.cybenia.ash.init.tracking.network.exception;

public final class HttpIoException extends HttpApiException
{
	public HttpIoException()
	{
	}

	public HttpIoException(String detailMessage)
	{
		super(detailMessage);
	}

	public HttpIoException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}

	public HttpIoException(Throwable throwable)
	{
		super(throwable);
	}
}
