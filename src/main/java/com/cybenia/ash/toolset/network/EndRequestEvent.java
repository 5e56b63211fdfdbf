/*
 * Empty marker event posted when a request ends or is cancelled.
 */
package com.cybenia.ash.toolset.network;

public class EndRequestEvent {
}
