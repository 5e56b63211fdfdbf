/*
 * Reuses UpdateTripResponse's mapping unchanged, only giving this response its own type.
 */
package com.cybenia.ash.init.domain.response;

public class AcknowledgeResponse extends UpdateTripResponse {

}
