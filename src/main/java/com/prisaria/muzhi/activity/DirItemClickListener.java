package com.prisaria.muzhi.activity;

import com.prisaria.muzhi.adapter.DirAdapter;
import com.prisaria.muzhi.bean.ImageFolder;

class DirItemClickListener implements DirAdapter.OnDirSelectListener {
	final ImageDirPopup popup;

	DirItemClickListener(ImageDirPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onDirClick(int postion) {
		// Without a listener the click is dropped. The position must be a valid datas index.
		if (popup.listener != null) {
			popup.listener
					.onDirSelected(popup.datas.get(postion));
		}
	}
}
