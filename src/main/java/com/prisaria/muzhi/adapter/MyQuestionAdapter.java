/*
 * Feeds a RecyclerView with the user's questions under a single header row that states how many
 * there are. getItemViewType marks position 0 as the header, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder shifts every position down by one to index the shared
 * questions list, and fills the header from that list's size. Each item row gets modify and delete
 * click listeners built from this adapter and the row's list index. Callers that change the list
 * call refresh so every row, header included, is bound again.
 */
package com.prisaria.muzhi.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.bean.Question;

import java.util.ArrayList;

/**
 * Row 0 is a header; row n shows questions.get(n - 1). The listener is called without a null
 * check, so the constructor must receive one.
 */
public class MyQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied; its size drives both getItemCount and the header text, so a
     * change made by the caller shows after refresh.
     */
    ArrayList<Question> questions;
    private Context context;
    /**
     * View type ids: 0 for the header row and 1 for every question row; getItemViewType returns
     * them and onCreateViewHolder switches on them.
     */
    private int TYPE_ITEM = 1;
    private int TYPE_HEADER = 0;
    OnQuestionActionListener listener;

    public MyQuestionAdapter(Context context, ArrayList<Question> questions,OnQuestionActionListener listener) {
        this.context = context;
        this.questions = questions;
        this.listener = listener;
    }

    /*ViewHolder类*/
    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView tip;
        public TextView num;
        public CardView card;
        public Button modifyButton;
        public Button deleteButton;

        public QuestionViewHolder(View view) {
            super(view);
            // 查找控件
            title = (TextView) view.findViewById(R.id.my_question_title);
            tip = (TextView) view.findViewById(R.id.my_question_tip);
            num = (TextView) view.findViewById(R.id.my_question_num);
            card = (CardView) view.findViewById(R.id.my_question_item);
            modifyButton = (Button) view.findViewById(R.id.my_question_modify);
            deleteButton = (Button) view.findViewById(R.id.my_question_delete);
        }
    }

    /**
     * Holds the single header TextView from item_my_question_header.
     */
    public class QuestionHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView header;

        public QuestionHeaderViewHolder(View view) {
            super(view);
            // 查找控件
            header = (TextView) view.findViewById(R.id.my_question_header);
        }
    }
    /*end ViewHolder类*/


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than TYPE_HEADER gets an item row, so the holder returned is never
        // null.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_HEADER) {
            // 列表头
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_question_header, parent, false);
            viewHolder = new QuestionHeaderViewHolder(view);
        } else {
            // 列表项
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_question, parent, false);
            viewHolder = new QuestionViewHolder(view);
        }

        return viewHolder;
    }


    /**
     * pos is the list index, which is the adapter position minus the header row. For the header
     * pos is -1 and is not used. The number shown is pos + 1, so the first question reads "1".
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // 获取数据
        int pos = position - 1;
        // 将数据填入控件
        if (holder instanceof QuestionViewHolder) {
            ((QuestionViewHolder) holder).title.setText(questions.get(pos).getTitle());
            // Null or empty tips show "无" instead.
            if (!(questions.get(pos).getTips() == null || questions.get(pos).getTips().equals(""))) {
                ((QuestionViewHolder) holder).tip.setText(questions.get(pos).getTips());
            } else {
                ((QuestionViewHolder) holder).tip.setText("无");
            }

            ((QuestionViewHolder) holder).num.setText((pos + 1) + "");
            ((QuestionViewHolder) holder).modifyButton.setOnClickListener(new QuestionModifyClickListener(this,pos));
            ((QuestionViewHolder) holder).deleteButton.setOnClickListener(new QuestionDeleteClickListener(this,pos));
        } else if (holder instanceof QuestionHeaderViewHolder) {
            // With at least one question the header uses the counted format string; with none it
            // uses the fixed "none" string and sets no span.
            if (questions.size() > 0) {
                // The format string receives the question count.
                String text = String.format(context.getResources().getString(R.string.setup_question_header_have), questions.size());
                // The builder wraps the formatted text so a span can be set on it; with 12
                // questions, indexOf finds where "12" starts and the span ends two characters
                // later.
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                // Colors the count in the formatted text.
                style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.accent)), text.indexOf("" + questions.size()), text.indexOf("" + questions.size()) + ("" + questions.size()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((QuestionHeaderViewHolder) holder).header.setText(style);
            } else {
                ((QuestionHeaderViewHolder) holder).header.setText(context.getResources().getString(R.string.setup_question_header_none));
            }
        }

    }

    /** Redraws every row after the list was replaced. */
    public void refresh() {
        // Also rebinds the header, so its count follows the list size.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Questions plus the header, so an empty list still shows one row: the "none" header.
        return questions.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; with the extra row from getItemCount, positions run from
        // 0 to questions.size().
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Callbacks receive the question's qid, not its position.
     */
    public interface OnQuestionActionListener {
        /**
         * The qid may be "" for a question the server has not stored yet, as the Question bean
         * notes.
         */
        void onQuestionModify(String qid);
        void onQuestionDelete(String qid);
    }
}
