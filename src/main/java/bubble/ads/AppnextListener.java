package bubble.ads;

import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.core.callbacks.OnVideoEnded;

/**
 * All Appnext callbacks of one full-screen ad in one type.
 */
public interface AppnextListener
    extends OnAdLoaded, OnAdOpened, OnAdClosed, OnAdError, OnVideoEnded {

  /**
   * Declared here, in addition to the Appnext callback types it extends.
   */
  void adClicked();
}
