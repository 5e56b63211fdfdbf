/*
 * Carries only what ApiResponse maps and declares no fields of its own.
 */
package com.cybenia.ash.init.domain.response;

import com.cybenia.ash.init.domain.base.ApiResponse;

public class SignatureNotesResponse extends ApiResponse {

}
