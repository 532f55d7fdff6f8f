package com.prisaria.muzhi.fragment;

import android.content.res.Resources;
import android.widget.NumberPicker;

import com.prisaria.muzhi.R;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

class ProvinceValueChangeListener implements NumberPicker.OnValueChangeListener {

    final ProvinceChooseDialogFragment _this;

    ProvinceValueChangeListener(ProvinceChooseDialogFragment _this) {
        this._this = _this;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        try {
            // Id "0" is the "all provinces" entry, which offers only a single "all" city entry.
            if (_this.provinceIds[_this.provincePicker.getValue()].equals("0")){
                _this.cityIds = new String[1];
                _this.cityNames = new String[1];
                _this.cityIds[0] = "0";
                _this.cityNames[0] = _this.getActivity().getString(R.string.same_province_choose_dialog_all);

            } else {
                Resources res = _this.getActivity().getResources();
                // City data comes from the raw resource named "city_" plus the province id. Its
                // array gets a trailing "0"/"all" entry, like the province list.
                InputStream inputStream1 = _this.getActivity().getResources().openRawResource(res.getIdentifier("city_" + _this.provinceIds[_this.provincePicker.getValue()], "raw", _this.getActivity().getPackageName()));
                byte[] buffer1 = new byte[inputStream1.available()];
                inputStream1.read(buffer1);
                inputStream1.close();
                String json1 = new String(buffer1, "UTF-8");
                JSONArray json_city = new JSONArray(json1);
                _this.cityIds = new String[json_city.length()+1];
                _this.cityNames = new String[json_city.length()+1];
                for (int i = 0; i < json_city.length(); i++) {
                    _this.cityIds[i] = json_city.getJSONObject(i).getString("cid");
                    _this.cityNames[i] = json_city.getJSONObject(i).getString("name");
                }
                _this.cityIds[json_city.length()] = "0";
                _this.cityNames[json_city.length()] = _this.getActivity().getString(R.string.same_province_choose_dialog_all);
            }

            // Displayed values are cleared before the range changes so the previous names array
            // never meets a larger range.
            _this.cityPicker.setDisplayedValues(null);
            _this.cityPicker.setMaxValue(_this.cityIds.length - 1);
            _this.cityPicker.setMinValue(0);
            _this.cityPicker.setDisplayedValues(_this.cityNames);
            // Each province change resets the city picker to "all".
            _this.cityPicker.setValue(_this.cityIds.length - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
