/*
 * Keeps the host's wall templates in a public map and reads them by name.
 */
package app.bubble.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * The wall templates the host sets, by name ("install", "follow", "more").
 */
public class TemplateManager {

  private static final TemplateManager INSTANCE = new TemplateManager();

  public final Map<String, TemplateConfig> templates = new HashMap<>();

  public static TemplateManager getInstance() {
    return INSTANCE;
  }

  public TemplateConfig getTemplateConfig(String name) {
    return templates.get(name);
  }

  public int getTemplateId(String name) {
    TemplateConfig config = templates.get(name);
    // An unknown name gives id 0, while getTemplateConfig gives null for it.
    return config == null ? 0 : config.id;
  }
}
