package Core;

/**
 * A piece of work that a screen hands on to run later.
 */
public interface Callback {
    void execute();
}
