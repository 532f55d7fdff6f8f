/*
 * Reloads the owner's data by calling loadData with both flags set to true.
 */
package com.prisaria.muzhi.fragment;

class RefreshTask implements Runnable {
    final HeartZoneFragment owner;

    RefreshTask(HeartZoneFragment owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.loadData(true, true);
    }
}
