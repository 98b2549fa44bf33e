package app.bubble.ads;

import android.view.View;
import android.view.ViewGroup;

/**
 * A native ad's view, as the exit prompt places it.
 */
public class NativeAd {

  private final View view;

  public NativeAd(View view) {
    this.view = view;
  }

  public View getView() {
    return view;
  }

  /** Sets the view's layout size in pixels. */
  public void resize(int width, int height) {
    // A view not yet placed has no params, so plain ones are made.
    ViewGroup.LayoutParams params = view.getLayoutParams();
    if (params == null) {
      params = new ViewGroup.LayoutParams(width, height);
    }
    params.width = width;
    params.height = height;
    // Setting the params again makes the view lay out with the new size.
    view.setLayoutParams(params);
  }
}
