package com.prisaria.muzhi.activity;

import com.prisaria.muzhi.fragment.HeartZoneFragment;

/**
 * Waits 2 s on its own thread, then calls loadData(true, true). If interrupted, the fetch is
 * skipped.
 */
class HeartZoneDelayedRefresh implements Runnable {
    final HeartZoneFragment zone;
    HeartZoneDelayedRefresh(HeartZoneFragment zone){
        this.zone = zone;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
            zone.loadData(true,true);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
