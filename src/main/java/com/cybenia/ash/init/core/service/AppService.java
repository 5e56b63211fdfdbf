/*
 * Composite service with exactly one component, a DataServiceComponent, registered with the
 * DataService class as its key.
 */
package com.cybenia.ash.init.core.service;

import com.cybenia.ash.init.core.DataService;
import com.cybenia.ash.init.core.DataServiceComponent;
import com.cybenia.ash.toolset.service.impl.CompositeBuilder;
import com.cybenia.ash.toolset.service.impl.CompositeService;

public final class AppService extends CompositeService {
    @Override
    protected void buildComposite(CompositeBuilder builder) {
        builder.addComponent(DataService.class, new DataServiceComponent());
    }
}
