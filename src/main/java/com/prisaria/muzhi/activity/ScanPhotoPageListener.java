/*
 * On each page change it records the index, shows a 1-based counter, and sets the checkbox by
 * whether that photo's full path is in selectedPaths.
 */
package com.prisaria.muzhi.activity;

import com.prisaria.muzhi.adapter.ImagePagerAdapter;

class ScanPhotoPageListener implements ImagePagerAdapter.OnPageSelectedListener{

    private final Activity_Scan_Local_Photo activity;

    public ScanPhotoPageListener(Activity_Scan_Local_Photo activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
        // Position is 0-based, so the third of five photos shows '3 / 5'.
        activity.numberText.setText((position + 1) + " / " + activity.photos.size());
        // selectedPaths must hold the same dirPath + "/" + path form, or the checkbox never
        // matches.
        String currentPath = activity.dirPath + "/" + activity.photos.get(position).getPath();
        if (activity.selectedPaths.contains(currentPath)) {
            activity.checkBox.setChecked(true);
        } else {
            activity.checkBox.setChecked(false);
        }
    }
}
