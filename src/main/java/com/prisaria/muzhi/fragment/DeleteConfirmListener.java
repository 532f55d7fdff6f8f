package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.prisaria.muzhi.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * After confirmation the row is removed from the list first, then the delete request is sent on a
 * worker thread.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final PeopleOptionClickListener parent;
	
	DeleteConfirmListener(PeopleOptionClickListener parent) {
		this.parent = parent;
	}

	public void onClick(final DialogInterface dialog, int which) {

		// The uid is read before removal, because position no longer refers to this row
		// afterwards.
		final String touid = parent.match.getUid();

		// Same order as in onActivityResult: notifyItemRemoved gets the old position, the row is removed, then notifyItemRangeChanged
		// gets the position and the count of rows after it.
		parent.fragment.peopleAdapter.notifyItemRemoved(parent.position);
		parent.fragment.peopleList.remove(parent.position);
		parent.fragment.peopleAdapter.notifyItemRangeChanged(parent.position, parent.fragment.peopleList.size() - parent.position);


		if(parent.fragment.peopleList.size() == 0){
			parent.fragment.emptyView.setVisibility(View.VISIBLE);
			parent.fragment.recyclerView.setVisibility(View.GONE);
		}

		MobclickAgent.onEvent(parent.fragment.getActivity(), "my_people_longclick_delete");
		AppUtils.fadeIn(parent.fragment.loadingView);
		new Thread(new DeletePeopleTask(this,touid)).start();
	}
}
