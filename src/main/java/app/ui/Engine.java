package app.ui;

/**
 * The type of {@link App#engine}; the program's one engine is the {@link Localizer}.
 */
public abstract class Engine {
}
