package com.cybenia.ash.init.domain.response;

import com.cybenia.ash.init.domain.base.ApiResponse;

/**
 * Reply to a trip reject; only the error fields of ApiResponse matter.
 */
public class RejectResponse extends ApiResponse {
}
