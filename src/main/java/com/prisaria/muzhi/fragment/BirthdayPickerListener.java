/*
 * Receives the date picked for the birthday in MyDetailInfoFragment and copies it into the
 * fragment's birthYear, birthMonth and birthDay fields. A year equal to or later than the current
 * one is rejected with a toast. A valid date is shown as yyyy-MM-dd and turned into an age label,
 * then sent to the server through uploadInfo.
 */
package com.prisaria.muzhi.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.util.DataUtil;
import com.prisaria.muzhi.util.UiUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

class BirthdayPickerListener implements DatePickerDialog.OnDateSetListener {

	final MyDetailInfoFragment fragment;

	BirthdayPickerListener(final MyDetailInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// DatePicker months are zero-based; month is the one-based value for display, while
		// birthMonth keeps the zero-based one.
		int month = monthOfYear + 1;
		// The fields are set before the year check, so a rejected year still updates them.
		fragment.birthYear = year;
		fragment.birthMonth = monthOfYear;
		fragment.birthDay = dayOfMonth;
		// The current year is the first dash-separated field of the formatted time, with 2015 if
		// parsing fails. Picking the current year itself is therefore rejected.
		if (year >= DataUtil
				.parseIntOrDefault(
						(new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"))
								.format(new Date()).split("-")[0], 2015)) {
			UiUtil.showToastMessageWithDuration(fragment.getActivity(),
					fragment.getActivity().getResources()
							.getString(R.string.birthday_is_invalid),
					fragment.frameLayoutId);
		} else {
			// Month and day are zero-padded: year 1990, monthOfYear 2, day 5 gives "1990-03-05".
			fragment.birthdayText
					.setText(year
							+ "-"
							+ (month < 10 ? "0" + month : month)
							+ "-"
							+ (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
			// Age uses years only: a birth year N years before the current one shows N followed by
			// 岁, whether or not the birthday has passed.
			fragment.birthdayUnderAvatarText
					.setText(DataUtil.parseIntOrDefault(
							(new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"))
									.format(new Date()).split("-")[0], 2015)
							- year + "岁");
			// uploadInfo takes sixteen strings; the birthday goes in the fourth slot and the rest
			// are empty strings.
			fragment.uploadInfo("", "", "", ""
					+ fragment.birthdayText.getText().toString(), "", "", "",
					"", "", "", "", "", "", "", "", "");
		}
	}

}
