/*
 * Declares nothing beyond ApiResponse; AcknowledgeResponse extends it unchanged.
 */
package com.cybenia.ash.init.domain.response;

import com.cybenia.ash.init.domain.base.ApiResponse;

public class UpdateTripResponse extends ApiResponse {
}
