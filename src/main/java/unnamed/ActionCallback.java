/*
 * Callback pair a caller invokes once a user confirms or cancels an action.
 */
package unnamed;

/**
 * 操作回调接口
 */

public interface ActionCallback {


   public void onConfirm();

   public void onCancel();
}
