/*
 * Shows a recharge dialog whose rows come from the string array resource recharge. A row tap goes
 * to RechargeOptionClickListener, which stores amount and amountIndex on this fragment and then
 * calls onRechargeChosen. The cancel button goes to RechargeCancelListener and
 * onRechargeCancelled. Both callbacks reach the activity captured in onAttach.
 */
package com.prisaria.muzhi.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prisaria.muzhi.R;

/**
 * 充值框
 */
public class RechargeDialogFragment extends DialogFragment implements DialogInterface{
    private RadioGroup radioGroup;
    private RadioButton firstRadio,secondRadio,thirdRadio;
    /**
     * RechargeOptionClickListener writes these just before it reports them; they hold 0 until a
     * row is tapped.
     */
    int amount;
    int amountIndex;
    RechargeListener listener;
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.charge_dialog_title))
               .setItems(R.array.recharge, new RechargeOptionClickListener(this))
               .setNegativeButton(R.string.cancel, new RechargeCancelListener(this));
        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Unlike in the province dialog, the listener here is the host activity, so the
            // activity must implement RechargeListener or attaching throws.
            listener = (RechargeListener)activity;
        } catch (ClassCastException e){
            throw new ClassCastException("must implements the listener_charge_dialog interface" + activity.toString());
        }
    }

    public interface RechargeListener{
        void onRechargeChosen(int amount,int amountIndex);
        void onRechargeCancelled();
    }

    @Override
    public void cancel() {

    }
}
