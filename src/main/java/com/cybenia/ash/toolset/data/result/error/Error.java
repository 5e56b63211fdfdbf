package com.cybenia.ash.toolset.data.result.error;

import lombok.Builder;
import lombok.Getter;

/**
 * An error tagged with its domain and code; the localizer turns it into user-visible text.
 */
@Builder
@Getter
public final class Error {
    private final ErrorDomain errorDomain;

    private final long code;

    private final String debugDescription;

    private final Localizer localizer;
}
