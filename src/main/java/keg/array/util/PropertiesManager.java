/*
 * Holds a single static Properties table for the whole application, and reads and writes it as a
 * file in .KegTools under the user's home directory. setToolName must run first, because it names
 * the file, and loadProperties throws PropertyManagerException without it. The file path is worked
 * out on the first load or store and then kept, so a later change of tool name does not move the
 * file. The USER_PASSWORD key goes to a separate field and never enters the table, because
 * unsavePassword is never changed from true, so it is never written to the file.
 */
package keg.array.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This class manages preperties file.
 */
public class PropertiesManager {

  private static Properties properties = new Properties();
  private static String configDirName = ".KegTools";
  private static String configFileName;
  private static String password = "";

  /*
   * Password is not saved in configure file.
   */
  private static boolean unsavePassword = true;

  private static String configDirPath;
  private static String configFilePath;

  /*
   * Current config. version(KegArray Version).
   */
  private static String current = "v20080606";

  private static String PRGRAMNAME;


  /**
   * Sets the tool name and the config file name derived from it.
   */
  public static void setToolName(String toolname) {
      PRGRAMNAME = toolname;
      // A tool name Sample gives the file name Sample_v0.6.1.config.
      configFileName=toolname+"_v0.6.1.config";
  }

  /**
   * Getting keyname property.
   */
  public static String getProperties(String keyname) {
    if (unsavePassword && keyname.equals("USER_PASSWORD")) 
      return password;

    // Missing keys read as an empty string, so callers compare with "" and never check for null.
    String value = properties.getProperty(keyname);
    if (value == null)
      value = "";
    return value;
  }

  /**
   * Setting keyname property.
   */
  public static void setProperties(String keyname, String value) {
    if (unsavePassword && keyname.equals("USER_PASSWORD")) {
      password = value;
      return;
    }
    // Null is stored as an empty string, because Properties rejects null values.
    if (value == null)
      value = "";
    properties.setProperty(keyname, value);
  }

  /**
   * Store properties to config file.
   */
  public static void storeProperties() {
    storeProperties(false);
  }

  private static void configFilePath() {
      String Homedir = System.getProperty("user.home");
      // Runs only while configFilePath is null, so both paths stay fixed after the first use.
      configDirPath = Homedir + "/" + configDirName;
      configFilePath = configDirPath + "/" + configFileName;
  }

  /**
   * Store properties to config file with hide mode.
   *
   * hideWarning if on, hidden dialog.
   */
  public static void storeProperties(boolean hideWarning) {
    if (configFilePath == null)
      configFilePath();
    File cd = new File(configDirPath);
    // A missing directory is created together with its parents; if that fails, or if a plain file
    // has the same name, nothing is written and a warning appears unless hideWarning is set.
    if (!cd.exists()) {
      if (!cd.mkdirs()) {
        if (!hideWarning) {
          JOptionPane.showMessageDialog(new JFrame(),
                                        "Can't make 'config' directory.",
                                        "WARNING", 
                                        JOptionPane.WARNING_MESSAGE);
        }
        return;
      }
    }
    else if (!cd.isDirectory()) {
      if (!hideWarning) {
        JOptionPane.showMessageDialog(new JFrame(),
                                      "Can't make 'config' directory. same name file exists.",
                                      "WARNING", 
                                      JOptionPane.WARNING_MESSAGE);
      }
      return;
    }

    try {
      FileOutputStream out = new FileOutputStream(configFilePath);
      // store writes the header as a comment line before the entries and replaces any earlier file
      // content.
      properties.store(out, 
                       PRGRAMNAME+" - Configuration");
      out.close();
    } catch(FileNotFoundException e) {
      if (!hideWarning) {
        JOptionPane.showMessageDialog(new JFrame(),
                                      "File Not Found Exception occur.(can't write config file.)",
                                      "WARNING", 
                                      JOptionPane.WARNING_MESSAGE);
      }
    } catch(IOException e) {
      if (!hideWarning) {
        JOptionPane.showMessageDialog(new JFrame(),
                                      "I/O Exception occur.(can't write config file.)",
                                      "WARNING", 
                                      JOptionPane.WARNING_MESSAGE);
      }
    }
  }
  /**
   * Clear properties.
   */
  private static void clear(){
    properties.clear();
  }

  /**
   * Load properties from config file.
   */
  public static void loadProperties() throws PropertyManagerException {
    // Reads silently, so a missing file on the first run shows no dialog and leaves the table
    // unchanged.
    loadProperties(true);

    if(!getProperties("VERSION").equals("")){
      // Versions compare as strings, one character at a time, not as numbers: a stored "v2" sorts
      // after a current "v10" and is kept. A VERSION that is empty or sorts before current
      // discards every loaded entry.
      if(getProperties("VERSION").compareTo(current) < 0) {
        clear();
      }
    }else{
      clear();
    }
    // Whether entries were kept or cleared, current is written as VERSION so the next store saves
    // it.
    setProperties("VERSION", current);
  }

  /**
   * Load properties from config file.
   *
   * hideWarning if on, hidden dialog.
   */
  public static void loadProperties(boolean hideWarning) throws PropertyManagerException {
    if (configFileName == null)
      throw new PropertyManagerException();
    if (configFilePath == null)
      configFilePath();
    try {
      FileInputStream in = new FileInputStream(configFilePath);
      // load adds the file's entries to those already in the table, replacing equal keys and
      // keeping the others.
      properties.load(in);
      in.close();
    } catch (FileNotFoundException e) {
      if (!hideWarning) {
        JOptionPane.showMessageDialog(new JFrame(),
                                      "File Not Found Exception occur.(can't read config file.)",
                                      "WARNING", 
                                      JOptionPane.WARNING_MESSAGE);
      }
    } catch (IOException e) {
      if (!hideWarning) {
        JOptionPane.showMessageDialog(new JFrame(),
                                      "I/O Exception occur.(can't read config file.)",
                                      "WARNING", 
                                      JOptionPane.WARNING_MESSAGE);
      }
    }
  }

  public static void main(String[] args) {
    // Prints 1: the two strings first differ at the eighth character, where '2' minus '1' is 1.
    System.err.println("20051102".compareTo("20051101-1"));  
  }
}
