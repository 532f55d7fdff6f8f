/*
 * Clears the drawer's exitPrompted flag after a two-second sleep, blocking whichever thread runs
 * it for that time.
 */
package com.prisaria.muzhi.activity;

class ResetFlagTask implements Runnable {
        final Activity_Drawer drawer;

        ResetFlagTask(Activity_Drawer drawer) {
            this.drawer = drawer;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(2000);
                // If the sleep is interrupted, this line is skipped and the flag stays set.
                drawer.exitPrompted = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
