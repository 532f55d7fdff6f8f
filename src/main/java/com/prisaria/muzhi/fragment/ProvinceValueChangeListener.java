/*
 * Refills the city column whenever the province column of ProvinceChooseDialogFragment changes,
 * repeating the fragment's own initial fill. It replaces the fragment's cityIds and cityNames
 * arrays, so ProvinceConfirmListener later reads the new lists. It also resets the city picker to
 * the extra last entry, whose id is "0".
 */
package com.prisaria.muzhi.fragment;

import android.content.res.Resources;
import android.widget.NumberPicker;

import com.prisaria.muzhi.R;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

class ProvinceValueChangeListener implements NumberPicker.OnValueChangeListener {

    final ProvinceChooseDialogFragment fragment;

    ProvinceValueChangeListener(ProvinceChooseDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        try {
            // This reads the picker's current value rather than newVal; both refer to the same
            // province picker here. The extra entry, with id "0", gets a one-item city list
            // instead of a file lookup.
            if (fragment.provinceIds[fragment.provincePicker.getValue()].equals("0")){
                fragment.cityIds = new String[1];
                fragment.cityNames = new String[1];
                fragment.cityIds[0] = "0";
                fragment.cityNames[0] = fragment.getActivity().getString(R.string.same_province_choose_dialog_all);

            } else {
                Resources res = fragment.getActivity().getResources();
                InputStream inputStream = fragment.getActivity().getResources().openRawResource(res.getIdentifier("city_" + fragment.provinceIds[fragment.provincePicker.getValue()], "raw", fragment.getActivity().getPackageName()));
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                String json = new String(buffer, "UTF-8");
                JSONArray cityArray = new JSONArray(json);
                // Example: a file with 16 cities gives arrays of 17 slots, and the city picker
                // range becomes 0 to 16, ending on the extra entry.
                fragment.cityIds = new String[cityArray.length()+1];
                fragment.cityNames = new String[cityArray.length()+1];
                for (int i = 0; i < cityArray.length(); i++) {
                    fragment.cityIds[i] = cityArray.getJSONObject(i).getString("cid");
                    fragment.cityNames[i] = cityArray.getJSONObject(i).getString("name");
                }
                fragment.cityIds[cityArray.length()] = "0";
                fragment.cityNames[cityArray.length()] = fragment.getActivity().getString(R.string.same_province_choose_dialog_all);
            }

            // The order is the same as in onCreateDialog: clearing the displayed values first
            // keeps setMaxValue from indexing the old names array when the new list is longer.
            fragment.cityPicker.setDisplayedValues(null);
            fragment.cityPicker.setMaxValue(fragment.cityIds.length - 1);
            fragment.cityPicker.setMinValue(0);
            fragment.cityPicker.setDisplayedValues(fragment.cityNames);
            fragment.cityPicker.setValue(fragment.cityIds.length - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
