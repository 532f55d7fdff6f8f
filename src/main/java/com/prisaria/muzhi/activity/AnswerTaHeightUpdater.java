package com.prisaria.muzhi.activity;

import android.widget.FrameLayout;

import com.d.a.af;
import com.d.c.a_2;

class AnswerTaHeightUpdater implements af.b_2
{
    final Activity_Answer_Ta answerTa;

    AnswerTaHeightUpdater( Activity_Answer_Ta activityAnswerTa )
    {
        this.answerTa = activityAnswerTa;
    }


    @Override
    public void a( af animation )
    {
        float height = (float) animation.u();
        a_2.j( answerTa.headerView, height );
        a_2.j( answerTa.contentView, height );
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) answerTa.contentView.getLayoutParams();
        // Content grows as height goes negative, e.g. height -100, content height 1000, top margin
        // 50 gives 1050.
        params.height = (int) -height + answerTa.getContentHeight() - params.topMargin;
        answerTa.contentView.requestLayout();
    }
}
