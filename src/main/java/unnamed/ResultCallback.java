/*
 * Callback that receives a result code and a message when an operation finishes.
 */
package unnamed;

/** 结果回调
 */

public interface ResultCallback {

    void onResult(int code, String msg);

}
