/*
 * Loads the next page of people when scrolling comes to rest with the last row visible, unless an
 * error reply has set hasMore to false.
 */
package com.prisaria.muzhi.fragment;

import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        
        private final MyPeopleFragment fragment;
        LoadMoreScrollListener(MyPeopleFragment fragment) {
			this.fragment=fragment;
		}

		@Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    fragment.layoutManager.findLastVisibleItemPosition() == fragment.layoutManager.getItemCount() - 1) {
            	if(fragment.hasMore){
            		// The page is raised before the fetch so the task asks for the next one: after
            		// page 1, page 2 is requested and renderPeople appends it.
            		fragment.page++;
    				fragment.fetchPeople(false,fragment.page,fragment.tabType);
    			}
            	
            }
        }
    }
