/*
 * Empty marker event whose type alone carries the message.
 */
package com.cybenia.ash.init.domain.events;

public class DataContainerLoadedEvent {

}
