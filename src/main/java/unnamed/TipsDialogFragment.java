/*
 * Builds a plain AlertDialog with a fixed title, a fixed message and one confirm button. Only that
 * button reaches the listener. Dismissing the dialog any other way calls nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Tells the user a video comes next; confirming calls the listener.
 */
public class TipsDialogFragment extends DialogFragment {

    /**
     * May stay null; the click handler checks it before calling.
     */
    private TipsDialogListener listener;

    public static TipsDialogFragment newInstance() {
        return new TipsDialogFragment();
    }

    public void setListener(TipsDialogListener listener) {
        this.listener = listener;
    }

    /** type: the screen that asks (4: phone cooling); one text serves every type. */
    public void showDialog(FragmentManager manager, String tag, int type) {
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("温馨提示")
                .setMessage("即将为您播放一段视频")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is a plain field, so after the system recreates the
                        // fragment, for example on rotation, it is null and confirming does
                        // nothing.
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .create();
    }
}
