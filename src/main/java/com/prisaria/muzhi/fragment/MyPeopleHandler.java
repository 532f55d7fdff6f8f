package com.prisaria.muzhi.fragment;

import android.os.Handler;
import android.os.Message;

import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.UiUtil;

class MyPeopleHandler extends Handler {
		
		private final MyPeopleFragment f;
		MyPeopleHandler(MyPeopleFragment f) {
			this.f = f;
		}

		@Override
		public void handleMessage(Message msg) {

			
			if (msg.what == f.successWhat) {

				AppUtils.fadeOut(f.loadingView);

				String json_my_people = msg.getData().getString("matches");

				// f.page is read when the reply is handled. Only page 1 is cached, so a cold start
				// shows just that page until more are scrolled in.
				if(f.page == 1){
					f.preferences.edit().putString("my_people"+f.tabType, json_my_people).commit();
				}

				f.renderPeople(f.peopleList, f.peopleAdapter, json_my_people);


			} else if (msg.what == f.failWhat) {
				AppUtils.fadeOut(f.loadingView);
				UiUtil.showToastMessage(f.getActivity(), msg.getData().getString("msg"));

			}else if (msg.what == f.deleteSuccessWhat) {
				// The row was removed before the delete request was sent, so success only shows a
				// tip.
				AppUtils.fadeOut(f.loadingView);
				try {
					UiUtil.showToastTip(f.getActivity(), msg.getData().getString("msg"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msg.what == f.errorWhat) {
				// An error reply stops further paging until onRefreshStarted sets hasMore back to
				// true.
				f.hasMore = false;
				AppUtils.fadeOut(f.loadingView);
				try {
					UiUtil.showToastText(f.getActivity(), "" + msg.getData().getString("msg"));
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (msg.what == f.deleteFailWhat) {
				AppUtils.fadeOut(f.loadingView);
				UiUtil.showToastMessage(f.getActivity(), msg.getData().getString("msg"));
				

			} else if (msg.what == 9999) {
				AppUtils.fadeOut(f.loadingView);
			}

		}
	}
