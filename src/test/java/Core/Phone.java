package Core;

import org.microemu.app.Headless;

/**
 * Starts Core.GMain in MicroEmulator's Headless inside the test JVM and presses its keys and
 * screen as a user would.
 */
public final class Phone {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /** A JAD file with these attributes, one a line. */
    public static String jad(String attributes) throws Exception {
        java.io.File jad = java.io.File.createTempFile("tank", ".jad");
        java.nio.file.Files.write(jad.toPath(), ("MIDlet-Version: 1.0\n" + attributes).getBytes("UTF-8"));
        return jad.getPath();
    }

    /** Without a JAD of the test's own, the game's server is a closed port of this machine. */
    public static void start(String... extra) throws Exception {
        if (!java.util.Arrays.asList(extra).contains("--propertiesjad")) {
            String[] more = java.util.Arrays.copyOf(extra, extra.length + 2);
            more[extra.length] = "--propertiesjad";
            more[extra.length + 1] = jad("Highscore-URL: http://127.0.0.1:1/highscore\n");
            extra = more;
        }
        String[] base = {"--rms", "memory", "--appclassloader", "system"};
        String[] args = new String[base.length + extra.length + 1];
        System.arraycopy(base, 0, args, 0, base.length);
        System.arraycopy(extra, 0, args, base.length, extra.length);
        args[args.length - 1] = "Core.GMain";
        Headless.main(args);
    }

    /** Starts the game and answers the sound question "no" with the right soft key. */
    public static void startToMainMenu(String... extra) throws Exception {
        start(extra);
        waitFor(unnamed.SoundPromptScreen.class, 10);
        key(RIGHT_SOFT);
        waitFor(unnamed.MainMenu.class, 3);
    }

    public static BaseScreen screen() {
        return DeviceScreen.canvas == null ? null : DeviceScreen.canvas.currentScreen;
    }

    /** Waits until the current screen is of this class; fails after seconds. */
    public static <T> T waitFor(Class<T> type, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20; i++) {
            if (type.isInstance(screen())) {
                return type.cast(screen());
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " but " + screen());
    }

    public static void ticks(int count) throws InterruptedException {
        Thread.sleep(count * 50L);
    }

    public static void key(int keyCode) throws InterruptedException {
        hold(keyCode, 3);
    }

    public static void hold(int keyCode, int ticks) throws InterruptedException {
        DeviceScreen.canvas.keyPressed(keyCode);
        ticks(ticks);
        DeviceScreen.canvas.keyReleased(keyCode);
        ticks(2);
    }

    public static void tap(int x, int y) throws InterruptedException {
        DeviceScreen.canvas.pointerPressed(x, y);
        ticks(1);
        DeviceScreen.canvas.pointerReleased(x, y);
        ticks(2);
    }

    /** A private field of a screen or class, read as the screen holds it. */
    public static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    public static boolean running() {
        return DeviceScreen.canvas.running;
    }

    public static void drag(int x, int y) {
        DeviceScreen.canvas.pointerDragged(x, y);
    }
}
