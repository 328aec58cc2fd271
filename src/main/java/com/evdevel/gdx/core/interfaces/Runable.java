/*
 * Callback interface whose single method receives a user id when invoked.
 */
package com.evdevel.gdx.core.interfaces;

public interface Runable {
  public void run(int userId);
}
