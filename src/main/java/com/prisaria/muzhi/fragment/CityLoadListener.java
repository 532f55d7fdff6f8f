/*
 * Refills ChooseDialogFragment's city picker for the province currently selected in
 * provincePicker. It loads the raw resource named "city_" plus that province id as a JSON array of
 * objects with "cid" and "name". It then rebuilds the fragment's cityIds and cityNames arrays and
 * resets cityPicker to the first city. IOException and JSONException are only printed, and then
 * the picker is not reset.
 */
package com.prisaria.muzhi.fragment;

import android.widget.NumberPicker;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

class CityLoadListener implements NumberPicker.OnValueChangeListener {

	final ChooseDialogFragment fragment;

	CityLoadListener(ChooseDialogFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		try {
			// Uses provincePicker.getValue() rather than newVal. getIdentifier returns 0 for an
			// unknown name, and openRawResource then throws Resources.NotFoundException, which
			// these catch blocks do not cover.
			int cityid = fragment.getActivity().getResources().getIdentifier("city_" + fragment.provinceIds[fragment.provincePicker.getValue()], "raw", fragment.getActivity().getPackageName());
			InputStream instream = fragment.getActivity().getResources().openRawResource(cityid);
			int size = instream.available();
			byte[] buffer = new byte[size];
			instream.read(buffer);
			instream.close();
			String json = new String(buffer, "UTF-8");
			JSONArray jsonArray = new JSONArray(json);
			fragment.cityIds = new String[jsonArray.length()];
			fragment.cityNames = new String[jsonArray.length()];
			for(int i = 0; i < jsonArray.length(); i++) {
				fragment.cityIds[i] = jsonArray.getJSONObject(i).getString("cid");
				fragment.cityNames[i] = jsonArray.getJSONObject(i).getString("name");
			}
			// Displayed values are cleared first because NumberPicker rejects a max value whose
			// range is longer than the current displayed array.
			fragment.cityPicker.setDisplayedValues(null);
			// An empty JSON array gives -1 here, which NumberPicker rejects as a max value.
			fragment.cityPicker.setMaxValue(fragment.cityIds.length - 1);
			fragment.cityPicker.setMinValue(0);
			fragment.cityPicker.setDisplayedValues(fragment.cityNames);
			fragment.cityPicker.setValue(0);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	
}
