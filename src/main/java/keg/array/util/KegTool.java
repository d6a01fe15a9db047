/*
 * Provides a base for Swing applications: init sets the default locale, loads resources and the
 * shared configuration from PropertiesManager, then applies any proxy and browser settings stored
 * there. The about, licence, acknowledgments and help dialogs are each built on first request,
 * kept in a field and shown again on later calls; their text and images come from ResourceUtil
 * under /etc/docs and /etc/images. The frame given to setFrame positions these dialogs and
 * supplies the window bounds that quit saves before exiting. On Mac OS X, registrationMacOSX loads
 * an adapter class by name and passes it this instance through reflection.
 */
package keg.array.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

/**
 * This class makes a base framework of GUI applications.
 *
 * KegTools General Frame Class.
 */


public class KegTool{

  /*
   *  C TOOL NAME
   */
  static String PROGRAM_NAME = "KegTool";
  /**
   * Version String
   */
  static String VERSION_STRING = "build20080627";
  
  /**
   *  ICON FILE NAME
   */
  private String ICONFILE;

  /**
   *  CHECK OS 
   */
  public static boolean MAC_OS_X = (System.getProperty("mrj.version") != null);

  /**
   * The parent frame.
   */
  private Frame frame;

  /**
   * The base preferences dialog.
   */
  protected PreferencesDialog preferencesBox;

  /**
   * The flag of saving properties
   */
  protected boolean storemode=true;

  /**
   * The help dialog.
   */
  private JDialog helpBox;

  /**
   * The acknowledgments dialog.
   */
  private JDialog acknowledgmentsBox;

  /**
   * The licence dialog.
   */
  private JDialog licenceBox;

  /**
   * The about box dialog.
   */
  private JDialog aboutBox;

  /**
   * Class name of the Mac OS X adapter.
   */
  private String adapterPackage;

  /**
   * Entry point.
   */
  public static void main (String[] args) throws java.lang.CloneNotSupportedException {
    // Uses the default constructor, so the static name and version keep their initial values and
    // the icon file name stays unset.
    KegTool kegTool = new KegTool();
    kegTool.init();
  }

  /**
   *  Default constructor.
   */
  public KegTool(){
  }

  /**
   * This constructor is for subclass
   */
  public KegTool(String title, String version, String iconfile) {
    this();
    // These fields are static, so each use of this constructor replaces the name and version seen
    // by every instance and by every dialog.
    PROGRAM_NAME = title;
    VERSION_STRING = version;
    ICONFILE = iconfile;
  }

  /**
   * This constructor is for subclass
   */
  public KegTool(String title, String version, String iconfile, boolean sflag) {
    this(title, version, iconfile);
    // A false value stops quit from writing the configuration file; init can also switch it off.
    storemode = sflag;
  }

  public void registrationMacOSX(String adapterpackage) {
    // The class name must be stored before the call below, because macOSXRegistration loads the
    // adapter by this name.
    adapterPackage = adapterpackage;
    macOSXRegistration(this.getClass());
  }
  public void openFile(String filename){
  }
  
  public void preferences(){
  }

  public void init(){
    // Fixes the default locale for the whole JVM before any resources or dialogs are created.
    Locale.setDefault(Locale.ENGLISH);
    /*
     * Load Resources.
     */
    ResourceUtil.loadResources(this, "/etc/docs/Resources.txt");

    /*
     * Loading configure.
     */
    try {
      // Throws PropertyManagerException when PropertiesManager.setToolName has not been called;
      // storing is then turned off, so quit will not try to write a file that has no name.
      PropertiesManager.loadProperties();
    }catch (PropertyManagerException ex){
      storemode = false;
    }

    /*
     * set proxy if the preferences have it.
     */
    if (!PropertiesManager.getProperties("PROXYSERVER").equals("")) {
      // getProperties returns an empty string for a missing key, so the equals test never sees
      // null and these settings apply only when the preferences hold a value.
      ProxyManager.setProxy(PropertiesManager.getProperties("PROXYSERVER"),
                            PropertiesManager.getProperties("NO_PROXYSERVER"));
    }

    /*
     * set web browser program if the preferences have it.
     */
    if (!PropertiesManager.getProperties("BROWSERPROGRAM").equals("")) {
      BrowserOpener.setBrowserProgram(PropertiesManager.getProperties("BROWSERPROGRAM"));
    }
    
  }

  /**
   * This method is for Mac OS X.
   */
  public void macOSXRegistration(Class mainClass) {
    // MAC_OS_X is true only when the mrj.version system property exists; on other systems
    // registration does nothing.
    if (MAC_OS_X) {
      try {
        // The adapter is loaded by name, so this class compiles and runs without the adapter's
        // libraries; if the class is missing, control goes to the catch blocks below.
        Class osxAdapter = Class.forName(adapterPackage);

        Class[] defArgs = {KegTool.class};
        Method registerMethod = 
          osxAdapter.getDeclaredMethod("registerMacOSXApplication", 
                                       defArgs);

        if (registerMethod != null) {
          // registerMacOSXApplication is looked up with a KegTool parameter and given this
          // instance; for a static method, invoke ignores the receiver argument.
          registerMethod.invoke(osxAdapter, new Object[]{this});
        }

        Class[] boolArgs = {boolean.class};
        Method prefsMethod = osxAdapter.getDeclaredMethod("enablePrefs", boolArgs);

        if (prefsMethod != null) {
          // Turns on the Preferences menu item through the adapter's enablePrefs(boolean).
          prefsMethod.invoke(osxAdapter, new Object[]{Boolean.TRUE});
        }
      } catch (NoClassDefFoundError e) {
        System.err.println("This version of Mac OS X does not support the Apple EAWT. Application Menu handling has been disabled ("+e+")");
      } catch (ClassNotFoundException e) {
        System.err.println("This version of Mac OS X does not support the Apple EAWT. Application Menu handling has been disabled ("+e+")");
      } catch (Exception e) {
        System.err.println("Exception while loading the OSXAdapter:");
        e.printStackTrace();
      }
    }
  }

  /**
   * Set frame of this application
   */
  public void setFrame(Frame frame) {
    this.frame = frame;
  }


  /**
   * Get frame of this application
   */
  public Frame getFrame() {
    // Lazily creates a plain Frame that is never shown, so its location is the origin and its size
    // is zero until a real frame is set; showDocument relies on that zero size.
    if (frame == null)
      frame = new Frame();
    return frame;
  }

  /**
   * Shows the about box dialog.
   */
  public void about() {
    if (aboutBox == null) {
      // The dialog has no owner and is modeless, so it does not block the application and is not
      // tied to the frame.
      aboutBox = new JDialog((Frame) null, "About " + PROGRAM_NAME, false);
      aboutBox.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

      JPanel aboutP = new JPanel();
      aboutP.setLayout(new BorderLayout());

      Image im = ResourceUtil.getImage(this,"/etc/images/"+ICONFILE);
      JLabel iconLabel = new JLabel(new ImageIcon(im));
      iconLabel.setBorder(new MatteBorder(10, 10, 10, 10, (Color) null));

      aboutP.add(iconLabel, BorderLayout.NORTH);
      aboutP.add(getAboutPanel(), BorderLayout.CENTER);

      aboutBox.getContentPane().add(aboutP, BorderLayout.NORTH);
      aboutBox.getContentPane().add(new JScrollPane(getText("Copyright.txt")),BorderLayout.CENTER);

      aboutBox.pack();

      // Centres the dialog on the screen: a 1024x768 screen and a 400x300 dialog give the location
      // 312,234.
      Dimension displaySize = getFrame().getToolkit().getScreenSize();
      Dimension displayDialogSize = aboutBox.getSize();
      aboutBox.setLocation(displaySize.width / 2 - displayDialogSize.width / 2,
                           displaySize.height / 2 - displayDialogSize.height / 2);
      aboutBox.setResizable(false);
    }
    // Later calls only show the cached dialog again; a dialog disposed on close becomes
    // displayable again when it is made visible.
    aboutBox.setVisible(true);
  }

  /**
   * @return the about box panel.
   */
  private JPanel getAboutPanel() {
    JPanel aboutPanel2 = new JPanel();
    // Zero rows with one column lets the grid add a row for each component.
    aboutPanel2.setLayout(new GridLayout(0, 1));
    aboutPanel2.add(new JLabel(PROGRAM_NAME + " version " + VERSION_STRING,
                               SwingConstants.CENTER));
    aboutPanel2.setPreferredSize(new Dimension(320, 80));
    return aboutPanel2;
  }

  /**
   * Shows the licence dialog.
   */
  public void licence() {
    if (licenceBox == null) {
      // Built from /etc/docs/License.txt on the first request, then reused.
      licenceBox = showDocument("License", "txt");
    }
    licenceBox.setVisible(true);
  }

  /**
   * Shows the acknowledgments dialog.
   */
  public void acknowledgments() {
    if (acknowledgmentsBox == null) {
      acknowledgmentsBox = showDocument("Acknowledgments", "txt");
    }
    acknowledgmentsBox.setVisible(true);
  }

  /**
   * Shows the help dialog.
   */
  public void help() {
    if (helpBox == null) {
      // The png extension sends showDocument down the image branch, so help appears as
      // /etc/docs/Help.png below the icon and version header.
      helpBox = showDocument("Help", "png");
    }
    helpBox.setVisible(true);
  }

  private Component getImage(String documentName) {
    // Builds a header from the application icon and the name-and-version panel, placed above a
    // scroll pane that holds the document image.
    JPanel helpP = new JPanel();
    helpP.setLayout(new BorderLayout());

    JPanel helpP2 = new JPanel();
    Image im = ResourceUtil.getImage(this, "/etc/images/" + ICONFILE);
    JLabel iconLabel = new JLabel(new ImageIcon(im));
    iconLabel.getSize();
    helpP2.add(iconLabel, BorderLayout.WEST);
    helpP2.add(getAboutPanel(), BorderLayout.CENTER);

    helpP.add(helpP2, BorderLayout.NORTH);

    Image helpIcon = ResourceUtil.getImage(this, "/etc/docs/" + documentName);
    JScrollPane helpScrP = new JScrollPane();
    // Adding the image label directly to the viewport makes it the scrolled view.
    helpScrP.getViewport().add(new JLabel(new ImageIcon(helpIcon)));
    helpP.add(helpScrP);

    return helpP;
  }

  /**
   * Show document data
   *
   * title - document title
   * ext - document file extension
   */
  public JDialog showDocument(String title, String ext) {
    JDialog dialog = new JDialog((Frame) null, title, false);
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    Component helpP = null;

    // Any extension ending in txt is read as UTF-8 text; every other extension is treated as an
    // image name.
    if (ext.endsWith("txt")) {
      helpP = getText(title + "." + ext);
    } else {
      helpP = getImage(title+"."+ext);
    }

    // getText returns null when the resource cannot be read, which leaves the dialog empty instead
    // of failing.
    if (helpP != null)
      dialog.getContentPane().add(new JScrollPane(helpP), BorderLayout.CENTER);

    dialog.pack();

    Point myLocation = getFrame().getLocation();
    Dimension parentSize = getFrame().getSize();
    // A parent with no size (no frame was set) stands for the whole screen.
    if (parentSize.width == 0 || parentSize.height == 0)
      parentSize = getFrame().getToolkit().getScreenSize();
    Dimension dialogSize = dialog.getSize();
    // Adds a 20-pixel margin, then caps the width at 1.5 times the parent width and the height at
    // 1.1 times the parent height plus 128. With an 800x600 parent and a packed 1300x900 dialog,
    // 1320x920 becomes 1200x788.
    dialogSize.width += 20;
    dialogSize.height += 20;
    dialogSize.width = 
      (dialogSize.width > parentSize.width*1.5) ?
      (int)Math.round(parentSize.width*1.5) : dialogSize.width;
    dialogSize.height =
        (dialogSize.height > parentSize.height*1.1+128) ?
        (int)Math.round(parentSize.height*1.1)+128 : dialogSize.height;
    dialog.setSize(dialogSize);
    // Centres the dialog over the parent and clamps negative coordinates to 0; in the example
    // above, with the parent at the origin, x = 0 + 400 - 600 = -200, so x becomes 0.
    int x = myLocation.x + parentSize.width/2 - dialogSize.width/2;
    int y = myLocation.y + parentSize.height/2 - dialogSize.height/2;
    dialog.setLocation((x<0) ? 0 : x,
                       (y<0) ? 0 : y);

    dialog.setResizable(true);

    return dialog;
  }

  /**
   * Getting Document
   */
  private Component getText(String plftxtFile) {
    try {
      JTextArea editorP = new JTextArea();
      StringBuffer str = new StringBuffer(1024);
      InputStreamReader in = new InputStreamReader(
          ResourceUtil.getResourceInputStream(this,
                                              "/etc/docs/"+plftxtFile), "UTF-8");
      int c;
      // Appends one character at a time; read returns -1 at the end of the stream, which ends the
      // loop.
      while((c = in.read()) >= 0){
        str.append((char)c);
      }
      in.close();
      editorP.setText(str.toString());
      editorP.setEditable(false);
      // Puts the caret at the start so the scroll pane opens at the top of the text.
      editorP.setCaretPosition(0);
      return editorP;
   } catch (FileNotFoundException e) {
     e.printStackTrace();
   } catch (IOException e) {
     e.printStackTrace();
   }
   // Both read failures print a stack trace and return null, and callers must handle that null.
   return null;
  }

  /**
   * Save the window bounds (and properties if enabled) and exit.
   */
  public void quit() {
    // Records the frame's location and size as Window_X, Window_Y, Window_W and Window_H; they are
    // written to disk only when storemode is true.
    Point myLocation = getFrame().getLocation();
    Dimension dialogSize = getFrame().getSize();

    PropertiesManager.setProperties("Window_X", String.valueOf(myLocation.x));
    PropertiesManager.setProperties("Window_Y", String.valueOf(myLocation.y));
    PropertiesManager.setProperties("Window_W", String.valueOf(dialogSize.width));
    PropertiesManager.setProperties("Window_H", String.valueOf(dialogSize.height));

    if (storemode)
      PropertiesManager.storeProperties();
    // Exits the JVM straight after the save attempt, so no code after quit runs.
    System.exit(0);
  }
}
