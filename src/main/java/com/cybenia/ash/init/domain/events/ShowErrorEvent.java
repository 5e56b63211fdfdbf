/*
 * Event carrying an error message, which stays null until setErrorMessage is called.
 */
package com.cybenia.ash.init.domain.events;

public class ShowErrorEvent {

  String errorMessage;

  public String getErrorMessage() {
    return errorMessage;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public ShowErrorEvent() {
  }
}
