package unnamed;

/**
 * A task that DelayedExecutor runs on the main thread.
 */
public interface DelayedTask extends Runnable {
}
