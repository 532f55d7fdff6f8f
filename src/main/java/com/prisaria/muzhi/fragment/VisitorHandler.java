package com.prisaria.muzhi.fragment;

import android.os.Handler;
import android.os.Message;

import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.Constants;
import com.prisaria.muzhi.util.UiUtil;

class VisitorHandler extends Handler {
		
		private final VisitorFragment f;
		
		VisitorHandler(VisitorFragment f) {
			this.f = f;
		}

		@Override
		public void handleMessage(Message msg) {

			// A reply can arrive after the fragment is detached. isAdded guards the view and
			// activity access below.
			if (f.isAdded()) { 
				f.pullToRefreshLayout.setRefreshComplete();
				if (msg.what == f.successWhat) { 
					AppUtils.fadeOut(f.loadingView);
					String json_visitor = msg.getData().getString("json_visitor");
					
					// Caches the array for the next start and resets the new-visitor count to 0
					// before rendering. commit writes synchronously.
					f.preferences.edit().putString("json_visitor", json_visitor).putInt(Constants.NEW_VISITOR_COUNT_PREF, 0).commit();

					f.renderVisitors(json_visitor);

				} else if (msg.what == f.failWhat) {
					AppUtils.fadeOut(f.loadingView);
					UiUtil.showToastMessage(f.getActivity() , msg.getData().getString("msg"));

				} else if (msg.what == 9999) {
					AppUtils.fadeOut(f.loadingView);
				}
			}

		}
	}
