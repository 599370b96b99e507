/*
 * Maps each broadcast it receives to a battery status and posts it on the default EventBus. The
 * event also says whether the status differs from the one in the previous broadcast this instance
 * handled.
 */
package com.garrilix.wifi.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.garrilix.wifi.bean.BatteryChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns the battery broadcasts into BatteryChangeEvents: plugging in is charging, unplugging is
 * discharging, a battery change carries its own status.
 */
public class BatteryChangingReceiver extends BroadcastReceiver {
    /**
     * -1 is not one of the BatteryManager status values, so the first broadcast an instance sees
     * always posts a change flag of true.
     */
    private int lastStatus = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        int status;
        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            status = BatteryManager.BATTERY_STATUS_CHARGING;
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
            status = BatteryManager.BATTERY_STATUS_DISCHARGING;
        } else {
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        }
        EventBus.getDefault().post(new BatteryChangeEvent(status, status != lastStatus));
        // The status is stored after posting, so the next broadcast compares against this one; a
        // new receiver instance starts again from -1.
        lastStatus = status;
    }
}
