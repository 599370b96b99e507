/*
 * onAdLoaded carries the message to send after the video; onRewardError carries the gold with the
 * reason.
 */
package unnamed;

/**
 * Told by the home header's recharge gold: play the reward video and then send the message, or
 * the gold can't be claimed.
 */
public interface VideoAdCallback {
    void onAdLoaded(String message);

    void onRewardError(int gold, String msg);
}
