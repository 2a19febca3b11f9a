package Core;

/**
 * Which action codes are held down, and the hand-over of a code to the current screen.
 */
public final class InputHandler {
    private static long keys;

    public static void pressKey(int code) {
        if (code > 0 && code < 64) {
            keys |= 1L << code;
        }
    }

    public static void releaseKey(int code) {
        if (code > 0 && code < 64) {
            keys &= ~(1L << code);
        }
    }

    public static boolean isKeyDown(int code) {
        return code > 0 && code < 64 && (keys & 1L << code) != 0;
    }

    public static void clearKeys() {
        keys = 0;
    }

    /**
     * Hands an action code, or a typed character, to the current screen.
     */
    public static void handleCommand(int code) {
        DeviceScreen.canvas.currentScreen.handleAction(code);
    }
}
