package keg.array.util;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

/**
 * This class handles OSX Menu of AHandler Class.
 * Provide AboutHandler (mac os x menu)
 */

public class OSXAdapter extends ApplicationAdapter {
  // pseudo-singleton model; no point in making multiple instances
  // of the EAWT manager or the OSXAdapter
  private static OSXAdapter theAdapter;
  /**
   * These are static singletons shared by every call, whichever KegTool registered first.
   */
  private static Application theApplication;

  // reference to the app where the existing quit, about, prefs code lies
  private KegTool mainApp;

  // Constructor
  private OSXAdapter(KegTool inApp) {
      this.mainApp = inApp;
  }

  public void handleOpenFile( ApplicationEvent ae ){
    if (mainApp != null) {
      // Let's set this to be handled
      ae.setHandled(true);
      mainApp.openFile(ae.getFilename());
    } else {
        throw new IllegalStateException("handleAbout: KegFrame instance detached from listener");
    }
  }

  public void handleAbout(ApplicationEvent ae) {
    if (mainApp != null) {
      // Let's set this to be handled
      ae.setHandled(true);
      mainApp.about();
    } else {
        throw new IllegalStateException("handleAbout: KegFrame instance detached from listener");
    }
  }
  public void handlePreferences(ApplicationEvent ae) {
    if (mainApp != null) {
      mainApp.preferences();
      ae.setHandled(true);
    } else {
      throw new IllegalStateException("handlePreferences: KegFrame instance detached from listener");
    }
  }
  public void handleQuit(ApplicationEvent ae) {
    if (mainApp != null) {
      // Marking the event unhandled leaves the exit to quit(), which ends the JVM itself.
      ae.setHandled(false);//The application is responsible for exiting after inspecting the document.
      mainApp.quit();
    } else {
      // If we're using this on an OS X system, the KegFrame must be non-null.
      throw new IllegalStateException("handleQuit: KegFrame instance detached from listener");
    }
  }

  /**
   * This is called reflectively by KegTool.macOSXRegistration, so its name and its single KegTool
   * parameter must stay as they are.
   */
  public static void registerMacOSXApplication(KegTool inApp) {
    if (theApplication == null) {
      theApplication = new Application();
    }
    if (theAdapter == null) {
      // Only the first KegTool passed in is kept. Later calls ignore inApp and add the same
      // adapter as a listener again.
      theAdapter = new OSXAdapter(inApp);
    }
    theApplication.addApplicationListener(theAdapter);
  }

  // Enables or disables the Preferences menu item.
  public static void enablePrefs(boolean enabled) {
    // The Application is created lazily here as well, so this works even before
    // registerMacOSXApplication runs.
    if (theApplication == null) {
      theApplication = new Application();
    }

    theApplication.setEnabledPreferencesMenu(enabled);
  }
}
