package jp.melrovio.streaksplayer.imaad.xml;

import java.util.HashMap;

/**
 * The base class of {@link XMLArray} and {@link XMLObject}
 */
public abstract class XMLNode {

  /**
   * The xml parsing options
   *
   */
  public static class ParseOptions {
    private HashMap values = new HashMap();

    public void setTrimSpaces(boolean enable) {
      values.put("trimSpaces", enable);
    }

    public boolean isTrimSpaces() {
      if (values.containsKey("trimSpaces")) {
        return (Boolean) values.get("trimSpaces");
      }

      // A missing key falls back to true, matching the constructor's default.
      return true;
    }

    public ParseOptions() {
      setTrimSpaces(true);// default is true
    }
  }

  private ParseOptions options;

  /**
   * Instantiates a new XML node.
   */
  public XMLNode() {
    // Each node starts with its own options. setOptions shares the given instance by reference.
    options = new ParseOptions();
  }

  /**
   * Gets options.
   *
   * @return the options
   */
  public ParseOptions getOptions() {
    return options;
  }

  /**
   * Sets options.
   *
   * @param options the options
   */
  public void setOptions(ParseOptions options) {
    this.options = options;
  }
}
