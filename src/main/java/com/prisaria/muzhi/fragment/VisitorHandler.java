/*
 * Applies VisitorFetchTask replies to the fragment only while it is added to an activity. A reply
 * that arrives otherwise is dropped, with no cache write and no refresh reset.
 */
package com.prisaria.muzhi.fragment;

import android.os.Handler;
import android.os.Message;

import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.Constants;
import com.prisaria.muzhi.util.UiUtil;

class VisitorHandler extends Handler {
		
		private final VisitorFragment fragment;
		
		VisitorHandler(VisitorFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {

			if (fragment.isAdded()) { 
				fragment.pullToRefreshLayout.setRefreshComplete();
				if (msg.what == fragment.successWhat) { 
					AppUtils.fadeOut(fragment.loadingView);
					String json_visitor = msg.getData().getString("json_visitor");
					
					// A successful fetch stores the list as the new cache and sets the new-visitor
					// count to 0 before rendering.
					fragment.preferences.edit().putString("json_visitor", json_visitor).putInt(Constants.NEW_VISITOR_COUNT_PREF, 0).commit();

					fragment.renderVisitors(json_visitor);

				} else if (msg.what == fragment.failWhat) {
					AppUtils.fadeOut(fragment.loadingView);
					UiUtil.showToastMessage(fragment.getActivity() , msg.getData().getString("msg"));

				} else if (msg.what == 9999) {
					AppUtils.fadeOut(fragment.loadingView);
				}
			}

		}
	}
