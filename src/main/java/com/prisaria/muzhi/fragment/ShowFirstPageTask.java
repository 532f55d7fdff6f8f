/*
 * Posted 100 ms after MessageCenterFragment builds its view, this selects the pager's first page.
 */
package com.prisaria.muzhi.fragment;

/**
 * 显示第一个页面的任务
 *
 */
class ShowFirstPageTask implements Runnable{
	
	final MessageCenterFragment fragment;
	
	ShowFirstPageTask(MessageCenterFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.pager.setCurrentItem(0);	
	}

}
