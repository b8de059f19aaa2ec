package melnomex.client.movie;

/**
 * Notified of the changes of a Stage's projection.
 */
public interface StageListener {
    /**
     * Every callback gets the Stage that changed, so one listener can watch several stages.
     */
    public void resetStarted(Stage stage);
    public void reseted(Stage stage);
    public void viewpointChanged(Stage stage);
    public void scaleChanged(Stage stage);
    public void offsetChanged(Stage stage);
    public void displayModeChanged(Stage stage);
}
