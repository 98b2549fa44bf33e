package com.cybetix.lib.utils.jsbridge;

/**
 * A group of static methods that a local page may call through JSBridge. Each method takes the
 * activity and a String parameter, and returns a String or nothing.
 */
public interface JsModule {

  /**
   * Matched against the host of the prompt URL. It is read from a fresh instance.
   */
  String getModuleName();
}
