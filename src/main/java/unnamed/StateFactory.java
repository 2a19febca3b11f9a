/*
 * Maps numeric screen ids to new screen objects and prepares the drawing state for a frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class StateFactory {
    public static String currentLabel;

    /**
     * Builds a new screen on each call. Ids 4, 5 and 6 all give a GameScreen that receives the id,
     * and ids 7 and 11 both give an OptionMenu.
     */
    public static Core.BaseScreen createState(short stateId) {
        switch (stateId) {
            case 0:
                return new SplashScreen();
            case 1:
                return new SoundPromptScreen();
            
            case 2:
                return new MainMenu();
                case 16:
                return new SavedGameMenu();
            
            case 4:
            case 5:
            case 6:
                return new GameScreen(stateId);
            
            case 8:
                return new HighScoreScreen();
            case 9:
                return new GameScreen2();
           
            case 10:
                return new AboutScreen();

              case 3:
                return new InGameMenu();
              case 7:
                 return new OptionMenu();
            case 11:
                return new OptionMenu();
            case 12:
                return new InfoScreen();
        }
        // Any id not listed, such as 13, returns null.
        return null;
    }

    public static void prepareFrame(Graphics g) {
        Core.SoftKeys.clearButtons();
        // Clears the soft-key buttons first, then sets the colour for the caller's next drawing.
        g.setColor(1179409);
    }
}
