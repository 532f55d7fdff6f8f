/*
 * Opens the profile activity for a visitor when its row is tapped, after marking the visitor as
 * known and hiding the row's unread label. The Visitor object is changed in place, so any later
 * code that reads its getIsKnown() sees the new value.
 */
package com.prisaria.muzhi.adapter;

import android.content.Intent;
import android.view.View;

import com.prisaria.muzhi.activity.Activity_Ta_Information;
import com.prisaria.muzhi.bean.Visitor;
import com.prisaria.muzhi.util.Constants;
import com.umeng.analytics.MobclickAgent;

class VisitorClickListener implements View.OnClickListener {

    final VisitorAdapter adapter;
    final Visitor visitor;
    final VisitorAdapter.VisitorViewHolder holder;

    VisitorClickListener(VisitorAdapter adapter, Visitor visitor, VisitorAdapter.VisitorViewHolder holder) {
        this.adapter = adapter;
        this.visitor = visitor;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // isKnown "0" flips to "1" only once, and the label on this holder is hidden directly
        // without a rebind. getIsKnown() must not be null.
        if (visitor.getIsKnown().equals("0")) {
            visitor.setIsKnown("1");
            holder.undealText.setVisibility(View.GONE);
        }
        Intent intent = new Intent(adapter.context, Activity_Ta_Information.class);
        // Passes FROM_NO_MATCH_KEY as from, together with the visitor's uid and username. The
        // activity is started from the adapter's context, not for a result, so nothing comes back
        // here.
        intent.putExtra("from", Constants.FROM_NO_MATCH_KEY);
        intent.putExtra(Constants.TA_UID_KEY, visitor.getUid());
        intent.putExtra(Constants.TA_USERNAME_KEY, visitor.getUsername());
        adapter.context.startActivity(intent);
        MobclickAgent.onEvent(adapter.context, "visitor_to_ta_info");
    }
}
