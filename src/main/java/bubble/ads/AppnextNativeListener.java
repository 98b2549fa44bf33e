package bubble.ads;

import com.appnext.nativeads.NativeAdLoader;

import java.util.ArrayList;

/**
 * Hears how a batch of Appnext native ads loaded.
 */
public interface AppnextNativeListener extends NativeAdLoader.Listener {

  @Override
  void onAdsLoaded(ArrayList ads);

  @Override
  void onError(String error);
}
