package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.prisaria.muzhi.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * After confirmation the row is removed from the list first, then the delete request is sent on a
 * worker thread.
 */
class DeletePeopleConfirmListener implements DialogInterface.OnClickListener {

	final PeopleOptionClickListener parent;
	
	DeletePeopleConfirmListener(PeopleOptionClickListener parent) {
		this.parent = parent;
	}

	public void onClick(final DialogInterface dialog, int which) {

		// The uid is read before removal, because position no longer refers to this row
		// afterwards.
		final String touid = parent.bookInfo.getId();

		// Same order as in onActivityResult: notifyItemRemoved gets the old position, the row is removed, then notifyItemRangeChanged
		// gets the position and the count of rows after it.
		parent.f.peopleAdapter.notifyItemRemoved(parent.position);
		parent.f.peopleList.remove(parent.position);
		parent.f.peopleAdapter.notifyItemRangeChanged(parent.position, parent.f.peopleList.size() - parent.position);


		if(parent.f.peopleList.size() == 0){
			parent.f.emptyView.setVisibility(View.VISIBLE);
			parent.f.recyclerView.setVisibility(View.GONE);
		}

		MobclickAgent.onEvent(parent.f.getActivity(), "my_people_longclick_delete");
		AppUtils.fadeIn(parent.f.loadingView);
		new Thread(new DeletePeopleTask(this,touid)).start();
	}
}
