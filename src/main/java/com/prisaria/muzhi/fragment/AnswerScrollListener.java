/*
 * Requests the next page when scrolling comes to rest with the last item visible, while the
 * fragment still expects more results.
 */
package com.prisaria.muzhi.fragment;

import android.support.v7.widget.RecyclerView;

class AnswerScrollListener extends RecyclerView.OnScrollListener {
	final TaAnswerFragment fragment;

	AnswerScrollListener(TaAnswerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);

		// load the next page once scrolling stops on the last item
		if (newState == RecyclerView.SCROLL_STATE_IDLE
				&& fragment.layoutManager.findLastVisibleItemPosition() 
				== fragment.layoutManager.getItemCount() - 1 && fragment.hasMore) {
			// Example: with 20 rows, coming to rest at last visible position 19 (equal to 20 - 1)
			// moves page from 1 to 2 and fetches it with the loading view shown.
			fragment.page++;
			fragment.fetchAnswers(false, fragment.page, fragment.type);
		}
	}
}
