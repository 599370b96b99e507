/*
 * The home list calls these on its host. showGoldDialog gets the gold amount with the isSign flag.
 */
package unnamed;

import com.garrilix.wifi.bean.FlowExchangeBean;

/**
 * The home list's host for gold: exchanges, the gold dialog, errors and messages.
 */
public interface GoldDialogCallback {
    void sendExchange(FlowExchangeBean bean);

    void showGoldDialog(int gold, boolean isSign);

    void onGoldError(int gold);

    void showMessage(String msg);
}
