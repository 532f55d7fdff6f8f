/*
 * Applies replies from MyPeopleFetchTask and DeletePeopleTask to the fragment by comparing
 * msg.what with the fragment's codes. Every branch fades out the loading view, and only the
 * fetch-success branch changes the list.
 */
package com.prisaria.muzhi.fragment;

import android.os.Handler;
import android.os.Message;

import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.UiUtil;

class MyPeopleHandler extends Handler {
		
		private final MyPeopleFragment fragment;
		MyPeopleHandler(MyPeopleFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {

			
			if (msg.what == fragment.successWhat) {

				AppUtils.fadeOut(fragment.loadingView);

				String json_my_people = msg.getData().getString("matches");

				// fragment.page is read when the reply is handled. Only page 1 is cached, so a cold start
				// shows just that page until more are scrolled in.
				if(fragment.page == 1){
					fragment.preferences.edit().putString("my_people"+fragment.tabType, json_my_people).commit();
				}

				fragment.renderPeople(fragment.peopleList, fragment.peopleAdapter, json_my_people);


			} else if (msg.what == fragment.failWhat) {
				AppUtils.fadeOut(fragment.loadingView);
				UiUtil.showToastMessage(fragment.getActivity(), msg.getData().getString("msg"));

			}else if (msg.what == fragment.deleteSuccessWhat) {
				// The deleted row was removed before the request was sent, so success only shows
				// the server's message.
				AppUtils.fadeOut(fragment.loadingView);
				try {
					UiUtil.showToastTip(fragment.getActivity(), msg.getData().getString("msg"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msg.what == fragment.errorWhat) {
				// An error reply to a fetch stops further paging: LoadMoreScrollListener checks
				// hasMore, and only onRefreshStarted sets it back.
				fragment.hasMore = false;
				AppUtils.fadeOut(fragment.loadingView);
				try {
					UiUtil.showToastText(fragment.getActivity(), "" + msg.getData().getString("msg"));
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (msg.what == fragment.deleteFailWhat) {
				AppUtils.fadeOut(fragment.loadingView);
				UiUtil.showToastMessage(fragment.getActivity(), msg.getData().getString("msg"));
				

			} else if (msg.what == 9999) {
				// Exceptions in either task arrive here without data, so no message is shown.
				AppUtils.fadeOut(fragment.loadingView);
			}

		}
	}
