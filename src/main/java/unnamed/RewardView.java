/*
 * showReward gets the gold and the task id did; showMessage gets text meant for the user.
 */
package unnamed;

/**
 * Shows the result of a task reward request: the gold granted with the done task's id, or a message.
 */
public interface RewardView {
    void showReward(int gold, String did);

    void showMessage(String msg);
}
