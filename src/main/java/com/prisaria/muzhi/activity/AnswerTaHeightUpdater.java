/*
 * Animation listener that moves the header and content views of an Activity_Answer_Ta together by
 * the animated value on each frame, then resizes the content so its bottom edge stays fixed at
 * getContentHeight(). The top moves to topMargin + translationY, and the new height is
 * -translationY + contentHeight - topMargin, so the bottom always lands at contentHeight.
 */
package com.prisaria.muzhi.activity;

import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

class AnswerTaHeightUpdater implements ValueAnimator.AnimatorUpdateListener
{
    final Activity_Answer_Ta answerTa;

    AnswerTaHeightUpdater( Activity_Answer_Ta activityAnswerTa )
    {
        this.answerTa = activityAnswerTa;
    }


    @Override
    public void onAnimationUpdate( ValueAnimator animation )
    {
        // Unboxing to float works only when the animator yields Float values, as a
        // ValueAnimator.ofFloat animator does; any other value type throws ClassCastException
        // here.
        float translationY = (float) animation.getAnimatedValue();
        ViewHelper.setTranslationY( answerTa.headerLayout, translationY );
        ViewHelper.setTranslationY( answerTa.contentLayout, translationY );
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) answerTa.contentLayout.getLayoutParams();
        // Content grows as translationY goes negative, e.g. translationY -100, content height 1000,
        // top margin 50 gives 1050.
        params.height = (int) -translationY + answerTa.getContentHeight() - params.topMargin;
        // Changing params.height alone does not re-measure the view, so the new height appears
        // only after this layout request.
        answerTa.contentLayout.requestLayout();
    }
}
