/*
 * Plugs the data service into a composite. Activate builds a ServiceImpl from the composite
 * context, getService hands it out, and deactivate unregisters its user manager and drops it.
 * ServiceImpl reads the base URL through a SettingsManager on the Android context and passes it,
 * with the shared event bus and that context, to a new UserManager. getService returns null before
 * activate and after deactivate. Deactivate must come after activate, because it calls into the
 * service without a null check.
 */
package com.cybenia.ash.init.core;

import android.util.Log;

import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.domain.user.UserManager;
import com.cybenia.ash.toolset.service.Component;
import com.cybenia.ash.toolset.service.CompositeContext;

import lombok.NonNull;

public final class DataServiceComponent
		implements Component<DataService> {
	private ServiceImpl service = null;

	@Override
	public void activate(@NonNull final CompositeContext context) {
		if (context == null) {
			throw new NullPointerException("context");
		}

		service = new ServiceImpl(context);
	}

	@Override
	public void deactivate() {
		Log.d("DataServiceComponent", "deactivate()");
		service.deactivate();
		service = null;
	}

	@Override
	public DataService getService() {
		return service;
	}

	private class ServiceImpl implements DataService {
		private final CompositeContext context;
		private final UserManager userManager;

		public ServiceImpl(@NonNull final CompositeContext context) {
			if (context == null) {
				throw new NullPointerException("context");
			}
			this.context = context;
			final SettingsManager settings = new SettingsManager(context.aContext());
			userManager = new UserManager(settings.getBaseUrl(), context.eventBus(),context.aContext());

		}

        public UserManager getUserManager() {
            return userManager;
        }

        void deactivate() {
			userManager.unregister();
		}

		private void dataStateUpdated() {
			context.eventBus().post(new DataStateUpdatedEvent());
		}
	}
}
