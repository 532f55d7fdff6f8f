/*
 * Builds a two-column area picker dialog. The province column comes from the raw resource
 * province, a JSON array of objects with pid and name, and the city column comes from a raw
 * resource named city_ plus the chosen pid, whose objects have cid and name. Each column gets one
 * extra last entry with id "0" and the same_province_choose_dialog_all string, and that entry is
 * preselected. ProvinceValueChangeListener refills the city arrays whenever the province column
 * moves. On confirm, ProvinceConfirmListener reads both columns by index and hands the ids and
 * names to the parent fragment's listener.
 */
package com.prisaria.muzhi.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.prisaria.muzhi.R;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 地区选择框
 */
public class ProvinceChooseDialogFragment extends DialogFragment implements DialogInterface {
    /**
     * The pickers and the four parallel arrays are package-visible because the two listener
     * classes read and replace them; position i of a picker maps to index i of its ids and names
     * arrays.
     */
    NumberPicker provincePicker;
    NumberPicker cityPicker;
    String[] provinceIds;
    String[] cityIds;
    String[] provinceNames;
    String[] cityNames;
    ProvinceChooseListener listener;
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog alertDialog = null;

        View view = inflater.inflate(R.layout.fragment_choose_dialog_double,null);

        provincePicker = (NumberPicker)view.findViewById(R.id.number_choose_province);
        cityPicker = (NumberPicker)view.findViewById(R.id.number_choose_city);

        InputStream inputStream = getActivity().getResources().openRawResource(R.raw.province);
        try {
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String json = new String(buffer,"UTF-8");
            JSONArray provinceArray = new JSONArray(json);
            // Each array gets one slot more than the JSON has entries: with 34 provinces the
            // arrays hold 35 items, where indexes 0 to 33 come from the file and index 34 is the
            // extra entry.
            provinceIds = new String[provinceArray.length()+1];
            provinceNames = new String[provinceArray.length()+1];
            for (int i = 0; i < provinceArray.length();i++){
                provinceIds[i] = provinceArray.getJSONObject(i).getString("pid");
                provinceNames[i] = provinceArray.getJSONObject(i).getString("name");
            }
            provinceIds[provinceArray.length()] = "0";
            provinceNames[provinceArray.length()] = getActivity().getString(R.string.same_province_choose_dialog_all);

            provincePicker.setDisplayedValues(provinceNames);
            provincePicker.setMaxValue(provinceNames.length-1);
            provincePicker.setMinValue(0);
            // The picker starts on the extra last entry, so the dialog opens with pid "0" selected
            // and the city column below is built by the single-entry branch.
            provincePicker.setValue(provinceNames.length-1);

            Resources res = getActivity().getResources();
            try {
                // Id "0" marks the extra entry, which has no city file, so the city column gets
                // just one entry, also with id "0".
                if (provinceIds[provincePicker.getValue()].equals("0")){
                    cityIds = new String[1];
                    cityNames = new String[1];
                    cityIds[0] = "0";
                    cityNames[0] = getActivity().getString(R.string.same_province_choose_dialog_all);

                } else {
                    // getIdentifier turns a pid such as "11" into the id of the raw resource
                    // city_11. If no such resource exists it returns 0, openRawResource then
                    // throws Resources.NotFoundException, and the generic catch below prints it.
                    InputStream cityStream = getActivity().getResources().openRawResource(res.getIdentifier("city_" + provinceIds[provincePicker.getValue()], "raw", getActivity().getPackageName()));
                    byte[] cityBuffer = new byte[cityStream.available()];
                    cityStream.read(cityBuffer);
                    cityStream.close();
                    String cityJson = new String(cityBuffer, "UTF-8");
                    JSONArray cityArray = new JSONArray(cityJson);
                    cityIds = new String[cityArray.length()+1];
                    cityNames = new String[cityArray.length()+1];
                    for (int i = 0; i < cityArray.length(); i++) {
                        cityIds[i] = cityArray.getJSONObject(i).getString("cid");
                        cityNames[i] = cityArray.getJSONObject(i).getString("name");
                    }
                    cityIds[cityArray.length()] = "0";
                    cityNames[cityArray.length()] = getActivity().getString(R.string.same_province_choose_dialog_all);
                }

                // Displayed values are cleared before the range changes so that raising the max
                // never indexes the previous, shorter names array; the new names are set only
                // after min and max match them.
                cityPicker.setDisplayedValues(null);
                cityPicker.setMaxValue(cityIds.length - 1);
                cityPicker.setMinValue(0);
                cityPicker.setDisplayedValues(cityNames);
                cityPicker.setValue(cityIds.length - 1);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The listener is registered after the initial fill, so the first city list comes from
            // the code above and every later one comes from ProvinceValueChangeListener.
            provincePicker.setOnValueChangedListener(new ProvinceValueChangeListener(this));

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.same_province_choose_dialog_title)
                    .setView(view).setPositiveButton(R.string.confirm, new ProvinceConfirmListener(this))
                    .setNegativeButton(R.string.cancel,null);
            alertDialog = builder.create();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return alertDialog;
    }

    @Override
    public void cancel() {

    }

    /**
     * The listener is the fragment whose child fragment manager shows the dialog. It must
     * implement ProvinceChooseListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (ProvinceChooseListener)getParentFragment();
        } catch (ClassCastException e){
            throw new ClassCastException("must implements the listenerChooseHeightConfirm interface" + activity.toString());
        }
    }

    public interface ProvinceChooseListener{
        void onAreaChosen(String provinceId, String cityId, String provinceName,String cityName);
    }
}
