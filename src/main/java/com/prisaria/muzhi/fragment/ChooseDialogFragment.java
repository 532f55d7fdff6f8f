/*
 * Builds a picker dialog whose content depends on the "type" argument. For "location" it shows two
 * NumberPickers, filled from the raw JSON file province and from the city_<pid> file of the first
 * province. For "height", "weight" and "degree" it shows one picker over generated or resource
 * values. Each positive button gets a listener built with this fragment, the type and, for single
 * pickers, the value array, so the picked index can be mapped back to a value. onAttach casts the
 * host activity to ChooseListener. Any other type, or a failed province load, makes onCreateDialog
 * return null.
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
import android.view.View;
import android.widget.NumberPicker;

import com.prisaria.muzhi.R;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

public class ChooseDialogFragment extends DialogFragment implements DialogInterface {

    public interface ChooseListener {

        void onChoose(String key, String value, String code,
                      String provinceName, String cityName);
    }

    /**
     * Set only in onAttach, and null until the fragment is attached.
     */
    ChooseListener listener;

    // region 三个Picker

    /**
     * 一级菜单NumberPicker
     */
    NumberPicker provincePicker;
    /**
     * 二级菜单NumberPicker
     */
    NumberPicker cityPicker;
    /**
     * 一级菜单的值数组
     */
    String[] provinceIds;
    /**
     * 一级菜单的值
     */
    String[] provinceNames;
    /**
     * 二级菜单值数组
     */
    String[] cityIds;
    /**
     * 二级菜单值
     */
    String[] cityNames;

    /**
     * 一般NumberPicker
     */
    NumberPicker singlePicker;

    // endregion

    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle data = getArguments();
        // The arguments must hold a "type" string. If there are no arguments, or the key is
        // missing, the lines below throw NullPointerException.
        final String type = data.getString("type");
        AlertDialog.Builder builder;
        if (type.equals("location")) {
            View dialogView = getActivity()
                    .getLayoutInflater().inflate(R.layout.fragment_choose_dialog_double, null);
            // 拿到两个NumberPicker的引用
            provincePicker = (NumberPicker) dialogView.findViewById(R.id.number_choose_province);
            cityPicker = (NumberPicker) dialogView.findViewById(R.id.number_choose_city);

            InputStream inputStream = getActivity().getResources().openRawResource(
                    R.raw.province);
            try {
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                String provinceJsonStr = new String(buffer, "UTF-8");
                // Each element needs "pid" and "name". Ids and names are kept in parallel arrays,
                // so provinceNames[i] belongs to provinceIds[i], and the picker value indexes
                // both.
                JSONArray provinceArray = new JSONArray(provinceJsonStr);
                provinceIds = new String[provinceArray.length()];
                provinceNames = new String[provinceArray.length()];
                for (int i = 0; i < provinceArray.length(); i++) {
                    provinceIds[i] = provinceArray.getJSONObject(i).getString("pid");
                    provinceNames[i] = provinceArray.getJSONObject(i).getString("name");
                }
                provincePicker.setDisplayedValues(provinceNames);
                provincePicker.setMaxValue(provinceNames.length - 1);
                provincePicker.setMinValue(0);
                provincePicker.setValue(0);

                // 初始化二级数组
                Resources res = getActivity().getResources();
                try {
                    // The city file is chosen by name at run time: a province id p gives the raw
                    // resource city_p in this app's package. Only the cities of the province at
                    // index 0 are loaded here.
                    InputStream is = getActivity().getResources().openRawResource(
                            res.getIdentifier("city_" + provinceIds[provincePicker.getValue()],
                                    "raw", getActivity().getPackageName()));
                    byte[] bufferjson = new byte[is.available()];
                    is.read(bufferjson);
                    is.close();
                    String cityJsonStr = new String(bufferjson, "UTF-8");
                    JSONArray cityArray = new JSONArray(cityJsonStr);
                    cityIds = new String[cityArray.length()];
                    cityNames = new String[cityArray.length()];
                    for (int i = 0; i < cityArray.length(); i++) {
                        cityIds[i] = cityArray.getJSONObject(i).getString("cid");
                        cityNames[i] = cityArray.getJSONObject(i).getString("name");
                    }
                    // The names are cleared before the range changes and set again afterwards. If
                    // an older, shorter array were still attached, a larger max could make
                    // NumberPicker index past its end.
                    cityPicker.setDisplayedValues(null);
                    cityPicker.setMaxValue(cityIds.length - 1);
                    cityPicker.setMinValue(0);
                    cityPicker.setDisplayedValues(cityNames);
                    cityPicker.setValue(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Province changes go to CityLoadListener, which holds this fragment.
                provincePicker.setOnValueChangedListener(new CityLoadListener(this));
                builder = new AlertDialog.Builder(getActivity());
                // With a null negative listener, Cancel just dismisses the dialog and calls
                // nothing.
                builder.setTitle(R.string.select_location_title)
                        .setView(dialogView)
                        .setPositiveButton(R.string.confirm, new DialogConfirmListener(this, type))
                        .setNegativeButton(R.string.cancel, null);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        } else {
            View dialogView = getActivity()
                    .getLayoutInflater().inflate(R.layout.fragment_choose_dialog_single, null);
            singlePicker = (NumberPicker) dialogView.findViewById(R.id.number_choose_single);
            if (type.equals("height")) {
                // The list has 51 entries, from 150 to 200. values holds the bare numbers given to
                // the listener, and labels holds the labels shown. Index 20 preselects 170 cm.
                String[] values = new String[51];
                String[] labels = new String[51];
                for (int i = 0; i < values.length; i++) {
                    values[i] = (i + 150) + "";
                    labels[i] = (i + 150) + " cm";
                }
                singlePicker.setDisplayedValues(labels);
                singlePicker.setMaxValue(50);
                singlePicker.setMinValue(0);
                singlePicker.setValue(20);
                builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.select_height_title)
                        .setView(dialogView)
                        .setPositiveButton(R.string.confirm, new OptionClickListener(this, type, values))
                        .setNegativeButton(R.string.cancel, null);
            } else if (type.equals("weight")) {
                // Weight uses 66 entries, from 35 to 100 kg. Index 15 preselects 35 + 15 = 50 kg,
                // and the bare numbers go to WeightOptionClickListener.
                String[] values = new String[66];
                String[] labels = new String[66];
                for (int i = 0; i < values.length; i++) {
                    values[i] = (i + 35) + "";
                    labels[i] = (i + 35) + " kg";
                }
                singlePicker.setDisplayedValues(labels);
                singlePicker.setMaxValue(65);
                singlePicker.setMinValue(0);
                singlePicker.setValue(15);
                builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.select_weight_title)
                        .setView(dialogView)
                        .setPositiveButton(R.string.confirm, new WeightOptionClickListener(this, type, values))
                        .setNegativeButton(R.string.cancel, null);
            } else if (type.equals("degree")) {
                // The picker shows indices 0 to 4, so choose_degree needs at least five entries.
                // The same array goes to the listener so it can map the index back to text.
                String[] degrees = getActivity().getResources().getStringArray(
                        R.array.choose_degree);
                singlePicker.setDisplayedValues(degrees);
                singlePicker.setMaxValue(4);
                singlePicker.setMinValue(0);
                singlePicker.setValue(0);
                builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.select_degree_title)
                        .setView(dialogView)
                        .setPositiveButton(R.string.confirm,
                                new DegreeOptionClickListener(this, type, degrees))
                        .setNegativeButton(R.string.cancel, null);
            } else {

                // Any type other than the four handled above produces no dialog.
                return null;
            }
        }
        return builder.create();
    }

    /**
     * Required by the DialogInterface this class implements. It does nothing.
     */
    @Override
    public void cancel() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // A host activity that is not a ChooseListener fails here with a ClassCastException
            // whose message names the activity.
            listener = (ChooseListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("must implements the listenerChooseHeightConfirm interface"
                    + activity.toString());
        }
    }
}
