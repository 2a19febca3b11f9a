package unnamed;

/**
 * Sets up what the screens after the sound question share: the high-score table, read from the
 * saved data, which the result screen adds to.
 */
final class ResourceInitializer {
    ResourceInitializer() {
        GameSaver.loadScore();
    }
}
