/*
 * Shows a feedback conversation in a RecyclerView and picks one of two layouts per message by
 * comparing its sender id with the current user's id. Both layouts are bound through the same
 * holder, so each must contain the feedback_content, feedback_time and layout_content views. A
 * long press on a message's content goes to FeedbackLongClickListener, which writes copyText and
 * vibrator here. FeedbackCopyDialogListener then reads copyText back, so these package-visible
 * fields carry state between the two listeners.
 */
package com.prisaria.muzhi.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.bean.FeedbackMessage;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.DateUtil;

import java.util.ArrayList;

public class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /*message adapter type*/
    private int typeFrom = 1, typeTo = 2;
    /*messages*/
    private ArrayList<FeedbackMessage> messages;
    /*context*/
    Context context;
    /*user id*/
    private String userId;
    /*text to copy on long click*/
    String copyText;
    /*vibrator*/
    Vibrator vibrator;

    /**
     * userId is compared with each message's sender id in getItemViewType. A null userId sends
     * every message to the to layout, because equals(null) returns false.
     */
    public FeedbackAdapter(ArrayList<FeedbackMessage> messages, Context context, String userId) {
        this.messages = messages;
        this.context = context;
        this.userId = userId;
        Log.d(AppConfig.LOG_TAG, "feedback uid="+userId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 1, the current user's own messages, inflates item_feedback_from. Any other type,
        // including 2, inflates item_feedback_to.
        if (viewType == typeFrom) {
            View viewFrom = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_from, parent, false);
            viewHolder = new FeedbackViewHolder(viewFrom);
        } else {
            View viewTo = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_to, parent, false);
            viewHolder = new FeedbackViewHolder(viewTo);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getContent() is the shown text and getAddTime() is the time handed to DateUtil.
        FeedbackMessage bean = messages.get(position);
        ((FeedbackViewHolder) holder).content.setText(bean.getContent());
        ((FeedbackViewHolder) holder).time.setText(DateUtil.formatTime(bean.getAddTime()));
        ((FeedbackViewHolder) holder).contentLayout.setOnLongClickListener(new FeedbackLongClickListener(this, bean));
    }

    /**
     * The id is the row index, so ids change when messages are inserted before a row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Messages whose getFromUid() equals userId use the from layout. getFromUid() must not be
        // null.
        return messages.get(position).getFromUid().equals(userId) ? typeFrom : typeTo;
    }

    private class FeedbackViewHolder extends RecyclerView.ViewHolder {

        TextView content;
        TextView time;
        LinearLayout contentLayout;

        public FeedbackViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.feedback_content);
            time = (TextView) itemView.findViewById(R.id.feedback_time);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.layout_content);
        }

    }
}
