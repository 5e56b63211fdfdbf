/*
 * Declares the data service type with two nested event classes: a failure event that holds an
 * error and rejects null with a NullPointerException, and an empty marker announcing that data
 * state changed.
 */
package com.cybenia.ash.init.core;

import lombok.NonNull;

public interface DataService {
	final class DataLoadFailedEvent {
		@NonNull
		private final com.cybenia.ash.toolset.data.result.error.Error error;

		public DataLoadFailedEvent(@NonNull final com.cybenia.ash.toolset.data.result.error.Error error) {
			if (error == null) {
				throw new NullPointerException("error");
			}
			this.error = error;
		}

		@NonNull
		public com.cybenia.ash.toolset.data.result.error.Error getError() {
			return error;
		}
	}

	final class DataStateUpdatedEvent {
	}
}
