package com.cybetix.lib;

/**
 * The host's callbacks for the exit prompt: no() when the user stays, exit() when the user leaves.
 */
public interface ExitListener {

  /**
   * Also called on the back key, and just before exit() when the user leaves.
   */
  void no();

  void exit();
}
