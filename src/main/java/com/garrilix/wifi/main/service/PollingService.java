/*
 * Keeps a gold amount in Hawk under KEY_POWER_REWARD_GOLD. While pollingEnabled is set, a
 * main-thread Handler adds rechargeGold to it every rechargeSecond seconds, caps it at FULL_GOLD
 * and posts each new total as a PowerGoldEvent. Clients bind for the ServiceBinder and may call
 * setRechargeInfo and setPollingEnabled in either order; each call reschedules, and ticks run only
 * once both a positive period and the enabled flag are present. onRewardConsumed resets the stored
 * amount and derives the flag again from the sticky battery broadcast.
 */
package com.garrilix.wifi.main.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.garrilix.wifi.bean.PowerGoldEvent;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

/**
 * While polling is on (the phone charging), adds the recharge gold every recharge period to the
 * amount kept under KEY_POWER_REWARD_GOLD, up to a cap, and posts it as a PowerGoldEvent.
 */
public class PollingService extends Service {
    private static final double FULL_GOLD = 100;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private double rechargeGold;
    private int rechargeSecond;
    private boolean pollingEnabled;

    public class ServiceBinder extends Binder {
        public PollingService getService() {
            return PollingService.this;
        }
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: stored 98.5 plus rechargeGold 2 gives min(100, 100.5) = 100, so the event
            // reports full, and later ticks keep the amount at 100.
            double count = Math.min(FULL_GOLD, Hawk.get("KEY_POWER_REWARD_GOLD", 0d) + rechargeGold);
            Hawk.put("KEY_POWER_REWARD_GOLD", count);
            EventBus.getDefault().post(new PowerGoldEvent(count, rechargeGold, count >= FULL_GOLD));
            // Each tick posts itself again, so ticks repeat until schedule() finds polling off or
            // the period not positive.
            schedule();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder returns this same service instance.
        return new ServiceBinder();
    }

    public void setRechargeInfo(double gold, int second) {
        rechargeGold = gold;
        rechargeSecond = second;
        schedule();
    }

    public void setPollingEnabled(boolean enabled) {
        pollingEnabled = enabled;
        schedule();
    }

    /**
     * The gathered gold was claimed: it starts again from 0, and polling follows the battery's
     * current status again (discharging off, any other status on).
     */
    public void onRewardConsumed() {
        Hawk.put("KEY_POWER_REWARD_GOLD", 0d);
        EventBus.getDefault().post(new PowerGoldEvent(0, rechargeGold, false));
        // Registering a null receiver only reads the sticky ACTION_BATTERY_CHANGED intent. When no
        // such intent has been sent yet it is null, the status counts as unknown, and polling is
        // turned on.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = battery == null ? BatteryManager.BATTERY_STATUS_UNKNOWN : battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        setPollingEnabled(status != BatteryManager.BATTERY_STATUS_DISCHARGING);
    }

    private void schedule() {
        // Removing the pending tick first keeps at most one tick waiting, and a changed period
        // restarts the wait from now instead of starting a second chain.
        handler.removeCallbacks(tick);
        if (pollingEnabled && rechargeSecond > 0) {
            // Multiplying by a long keeps a large period from overflowing int milliseconds.
            handler.postDelayed(tick, rechargeSecond * 1000L);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
