/*
 * Called only from the confirm button's click, never on cancel or dismiss.
 */
package unnamed;

/**
 * The user's answer to a TipsDialogFragment.
 */
public interface TipsDialogListener {
    void onConfirm();
}
