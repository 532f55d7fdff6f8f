package com.prisaria.muzhi.fragment;

import android.support.v7.widget.RecyclerView;

/**
 * When scrolling goes idle and the condition below holds, page is incremented and the next page is
 * fetched.
 */
class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        
        private final MyPeopleFragment f;
        LoadMoreScrollListener(MyPeopleFragment f) {
			this.f=f;
		}

		@Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    f.layoutManager.findLastVisibleItemPosition() == f.layoutManager.getItemCount() - 1) {
            	// Only an error reply clears hasMore, so paging stops at the first page the server
            	// rejects.
            	if(f.hasMore){
            		f.page++;
    				f.fetchPeople(false,f.page,f.tabType);
    			}
            	
            }
        }
    }
