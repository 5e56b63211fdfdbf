/*
 * Empty marker event posted just before a request is enqueued.
 */
package com.cybenia.ash.toolset.network;

public class StartRequestEvent {
}
