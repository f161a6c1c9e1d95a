/*
 * Runs the game as a MIDlet. The constructor opens the record store "data", creating it if needed,
 * adds one-byte records until there are at least four, and builds the game screen. startApp shows
 * that screen and runs it on a new thread. Pausing or destroying closes the store, clears the
 * display and drops the screen, so the next startApp opens the store again and builds a new
 * screen.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

public class Golf3DXProMIDlet extends MIDlet {

  public Display display = null;
  public GameScreen gameScreen = null;
  public RecordStore recordStore = null;

  public Golf3DXProMIDlet() {
    super();
    try {
      recordStore = RecordStore.openRecordStore("data", true);
      // Existing records are kept; only the shortfall up to four is added, each holding a single
      // zero byte.
      while (recordStore.getNumRecords() < 4) {
        recordStore.addRecord(new byte[]{0}, 0, 1);
      }
    } catch (Exception error) {
    }
    // A null store means the open failed, since any exception above is swallowed; the app then
    // asks to be destroyed.
    if (recordStore == null) {
      try {
        destroyApp(true);
      } catch (Exception error) {
      }
    }
    gameScreen = new GameScreen(this);
  }

  protected void startApp() throws MIDletStateChangeException {
    // On a resume after pauseApp the store is opened again and a new screen is made.
    if (gameScreen == null) {
      try {
        recordStore = RecordStore.openRecordStore("data", true);
      } catch (Exception error) {
      }
      gameScreen = new GameScreen(this);
    }
    display = Display.getDisplay(this);
    display.setCurrent(gameScreen);
    new Thread(gameScreen).start();
  }

  protected void pauseApp() {
    releaseResources();
    notifyPaused();
  }

  protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    releaseResources();
    notifyDestroyed();
  }

  private void releaseResources() {
    if (recordStore != null) {
      try {
        recordStore.closeRecordStore();
      } catch (Exception error) {
      }
    }
    if (display != null) {
      display.setCurrent(null);
    }
    // Dropping the screen reference is the signal startApp checks to rebuild the screen after a
    // pause.
    gameScreen = null;
  }

}
