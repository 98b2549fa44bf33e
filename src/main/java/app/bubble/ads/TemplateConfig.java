package app.bubble.ads;

/**
 * A wall template: its id and title.
 */
public class TemplateConfig {

  /**
   * Public fields the host fills before registering the template.
   */
  public int id;
  public String title;
}
