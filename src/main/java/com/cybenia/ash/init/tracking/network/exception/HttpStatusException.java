/*
 * Final HttpApiException subtype that also carries an int code, set by every constructor and read
 * back through getCode; message and cause are forwarded as in its siblings.
 */
package com.cybenia.ash.init.tracking.network.exception;

public final class HttpStatusException extends HttpApiException
{
	private final int code;

	public HttpStatusException(int code)
	{
		this.code = code;
	}

	public HttpStatusException(int code, String detailMessage)
	{
		super(detailMessage);

		this.code = code;
	}

	public HttpStatusException(int code, String detailMessage,
			Throwable throwable)
	{
		super(detailMessage, throwable);

		this.code = code;
	}

	public HttpStatusException(int code, Throwable throwable)
	{
		super(throwable);

		this.code = code;
	}

	public int getCode()
	{
		return code;
	}
}
