/*
 * Resolves the library's resources by name at run time through getIdentifier, in the package of
 * the context that BubbleCore.init stored, so init must run first.
 */
package app.bubble.ads;

/**
 * Looks up the library's resources by name, so the host's R class is not needed.
 */
public class ResUtils {

  private static int getId(String name, String type) {
    // Returns 0 when no resource of that name and type exists.
    return BubbleCore.context.getResources()
        .getIdentifier(name, type, BubbleCore.context.getPackageName());
  }

  public static int getStyleId(String name) {
    return getId(name, "style");
  }

  public static int getLayoutId(String name) {
    return getId(name, "layout");
  }

  public static int getViewId(String name) {
    return getId(name, "id");
  }

  public static int getDrawableId(String name) {
    return getId(name, "drawable");
  }

  public static int getStringId(String name) {
    return getId(name, "string");
  }

  public static String getString(String name) {
    // An unknown name gives id 0, and getString then throws Resources.NotFoundException.
    return BubbleCore.context.getString(getStringId(name));
  }
}
