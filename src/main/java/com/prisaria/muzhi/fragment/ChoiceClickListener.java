/*
 * Routes a choice made in a dialog. Item 0 calls startCharge with position. Any other item calls
 * requestPayment with otherPosition as the first argument and position as the second.
 */
package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final int otherPosition;
    final int position;
    final HeartZoneFragment owner;

    ChoiceClickListener(HeartZoneFragment owner, int position, int otherPosition) {
        this.owner = owner;
        this.position = position;
        this.otherPosition = otherPosition;
    }

    public void onClick(DialogInterface dialogInterface, int choice) {
        if (choice == 0) {
            this.owner.startCharge(this.position);
        } else {
            this.owner.requestPayment(this.otherPosition, this.position);
        }
    }
}
