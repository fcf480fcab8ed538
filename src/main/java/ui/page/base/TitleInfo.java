/*
 * Plain holder pairing a title's text with a flag for showing it.
 */
package ui.page.base;

public class TitleInfo {
  public String text;
  public boolean visible;

}
