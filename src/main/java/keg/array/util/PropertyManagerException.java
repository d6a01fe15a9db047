package keg.array.util;

/**
 * Thrown by PropertiesManager when the config file name is not set.
 */
public class PropertyManagerException extends Exception {

  /**
   * This is thrown without a message; loadProperties raises it when no tool name was set.
   */
  public PropertyManagerException() {
    super();
  }
}
