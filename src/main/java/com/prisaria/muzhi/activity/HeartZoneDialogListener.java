/*
 * Routes a choice from the fragment's payment dialog. Item 0 starts a charge for primaryId; any
 * other which value, including negative button constants, calls requestPayment with secondaryId
 * first and primaryId second.
 */
package com.prisaria.muzhi.activity;

import com.prisaria.muzhi.fragment.HeartZoneFragment;

import android.content.DialogInterface;

class HeartZoneDialogListener implements DialogInterface.OnClickListener {
    final HeartZoneFragment zone;
    final int primaryId;
    final int secondaryId;
    HeartZoneDialogListener(HeartZoneFragment zone, int primaryId, int secondaryId){
        this.zone = zone;
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(which == 0){
            zone.startCharge(primaryId);
        }else{
            zone.requestPayment(secondaryId, primaryId);
        }
    }
}
