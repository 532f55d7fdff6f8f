/*
 * Scrolls the activity's selectedBar to just past the item's index in selectedItems. The index is
 * looked up when run() executes, not at construction, so it reflects the list as it is then.
 */
package com.prisaria.muzhi.activity;

import com.prisaria.muzhi.bean.LocalPhoto;

class ChoosePhotoMultiAddScrollRunnable implements Runnable
{
    final Activity_Choose_Photo_Multi activity;
    final LocalPhoto                  item;

    ChoosePhotoMultiAddScrollRunnable( Activity_Choose_Photo_Multi activity, LocalPhoto item )
    {
        this.activity = activity;
        this.item = item;
    }


    @Override
    public void run()
    {
        // The +1 shifts the position by one; an item not in the list gives indexOf -1, so the bar
        // scrolls to 0.
        this.activity.selectedBar.scrollToPosition( this.activity.selectedItems.indexOf( this.item ) + 1 );
    }
}
