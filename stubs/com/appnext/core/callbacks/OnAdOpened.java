/*
 * Stand-in for the Appnext SDK (an outside ad service that cannot be had here), written from
 * this library's callers. It serves no ads: see README.md.
 */
package com.appnext.core.callbacks;

public interface OnAdOpened {
  void adOpened();
}
