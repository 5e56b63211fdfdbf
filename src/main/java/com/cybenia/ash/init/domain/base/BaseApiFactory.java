/*
 * Base for API factories that keeps the HermesEventBus passed in for subclasses to use.
 */
package com.cybenia.ash.init.domain.base;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class BaseApiFactory {

  protected HermesEventBus eventBus;

  public BaseApiFactory(HermesEventBus eventBus) {
    this.eventBus = eventBus;
  }

}
