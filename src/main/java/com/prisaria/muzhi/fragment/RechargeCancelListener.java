/*
 * Handles the recharge dialog's negative button by telling the dialog's listener, the hosting
 * activity, that recharge was cancelled.
 */
package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;

class RechargeCancelListener implements DialogInterface.OnClickListener {

    final RechargeDialogFragment rechargeDialog;

    RechargeCancelListener(RechargeDialogFragment rechargeDialog) {
        this.rechargeDialog = rechargeDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        rechargeDialog.listener.onRechargeCancelled();
    }
}
