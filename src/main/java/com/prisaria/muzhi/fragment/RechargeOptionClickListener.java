/*
 * Maps the tapped row of the recharge dialog to an amount and a 1-based index, stores both on the
 * dialog fragment, and reports them to its listener.
 */
package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;

class RechargeOptionClickListener implements DialogInterface.OnClickListener {

    final RechargeDialogFragment rechargeDialog;

    RechargeOptionClickListener(RechargeDialogFragment rechargeDialog) {
        this.rechargeDialog = rechargeDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Row 0 gives 5 and index 1, row 1 gives 10 and index 2, and row 2 gives 30 and index 3;
        // any other position reports whatever values are already stored.
        switch (which){
            case 0:{
                rechargeDialog.amount = 5;
                rechargeDialog.amountIndex = 1;
                break;
            }
            case 1:{
                rechargeDialog.amount = 10;
                rechargeDialog.amountIndex = 2;
                break;
            }
            case 2:{
                rechargeDialog.amount = 30;
                rechargeDialog.amountIndex = 3;
                break;
            }
        }
        rechargeDialog.listener.onRechargeChosen(rechargeDialog.amount,rechargeDialog.amountIndex);
    }
}
