/*
 * Base for managers that keeps the HermesEventBus and the Android Context it is given, unchecked,
 * as protected fields for subclasses.
 */
package com.cybenia.ash.init.domain.base;

import android.content.Context;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class BaseManager {

  protected HermesEventBus eventBus;
  protected Context context;

  public BaseManager(HermesEventBus eventBus, Context context) {
    this.eventBus = eventBus;
    this.context = context;
  }

}
