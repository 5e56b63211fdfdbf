/*
 * Final HttpApiException subtype that adds no state; each constructor only forwards message and
 * cause, so callers tell it apart solely by catching this type.
 */
package com.cybenia.ash.init.tracking.network.exception;

public final class HttpTextException extends HttpApiException
{
	public HttpTextException()
	{
	}

	public HttpTextException(String detailMessage)
	{
		super(detailMessage);
	}

	public HttpTextException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}

	public HttpTextException(Throwable throwable)
	{
		super(throwable);
	}
}
