/*
 * Shows a header row holding title, followed by one row per Question, either as editable questions
 * or as read-only answers. Row p (p ≥ 1) maps to items.get(p − 1) and is numbered p. In question
 * mode, each EditText gets an AnswerTextWatcher that writes its trimmed text into answers under
 * the question's qid. Rebinding restores the text from that map, so typed answers outlive view
 * recycling.
 */
package com.prisaria.muzhi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.bean.Question;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shown in the header row. It is read at each bind, so a change needs row 0 to be rebound.
     */
    public String title;
    /**
     * Checked only in onCreateViewHolder, so it must be set before rows are created. Holders made
     * earlier keep their kind.
     */
    public boolean showAnswers;
    /**
     * Row 0 gets headerType and every other row gets itemType. showAnswers never changes the view
     * type.
     */
    private int headerType = 1;
    private int itemType = 2;
    ArrayList<Question> items;
    /**
     * Keyed by qid, filled by AnswerTextWatcher as the user types and read back on rebind. It
     * starts empty for each adapter.
     */
    public HashMap<String, String> answers;
    private Context context;

    public QuestionAdapter(ArrayList<Question> items, Context context) {
        this.items = items;
        this.context = context;
        answers = new HashMap<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == headerType) {
            viewHolder = new StateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.text_answer_state, parent, false));
        } else if (!showAnswers) {
            viewHolder = new QuestionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_question, parent, false));
        } else {
            viewHolder = new AnswerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_answer, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than the view type, so the item layout follows
        // whichever holder was created.
        if (holder instanceof StateViewHolder) {
            ((StateViewHolder) holder).stateText.setText(title);
        } else if (holder instanceof AnswerViewHolder) {
            // position − 1 skips the header: row 1 shows items.get(0).
            Question question = items.get(position - 1);
            ((AnswerViewHolder) holder).answerText.setText(question.getAnswer());
            ((AnswerViewHolder) holder).numText.setText("" + position);
            ((AnswerViewHolder) holder).tipText.setText(question.getTips().equals("") ? "无" : question.getTips());
            ((AnswerViewHolder) holder).titleText.setText(question.getTitle());
            // The last question sits at position items.size() because of the header. With 5 items,
            // row 5 hides its divider and rows 1–4 show theirs.
            if (position == items.size())
                ((AnswerViewHolder) holder).dividerView.setVisibility(View.GONE);
            else ((AnswerViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
        } else if (holder instanceof QuestionViewHolder) {
            // The old watcher is detached before setText, and the new one attached after it,
            // because setText fires afterTextChanged. If the old watcher were still attached,
            // restoring or clearing the field would overwrite the previous question's answer. An
            // empty tip is shown as "无".
            Question question = items.get(position - 1);
            ((QuestionViewHolder) holder).numText.setText("" + position);
            ((QuestionViewHolder) holder).tipText.setText(question.getTips().equals("") ? "无" : question.getTips());
            ((QuestionViewHolder) holder).titleText.setText(question.getTitle());
            // a recycled holder still carries the watcher of its previous position
            if (((QuestionViewHolder) holder).answerWatcher != null)
                ((QuestionViewHolder) holder).answerEdit.removeTextChangedListener(((QuestionViewHolder) holder).answerWatcher);
            // answers is keyed by getQid(), so two items with the same qid share one
            // answer.
            if(answers.containsKey(items.get(position-1).getQid()))
                ((QuestionViewHolder) holder).answerEdit.setText(answers.get(items.get(position - 1).getQid()));
            else ((QuestionViewHolder) holder).answerEdit.setText("");

            ((QuestionViewHolder) holder).answerWatcher = new AnswerTextWatcher(answers, items.get(position - 1).getQid());
            ((QuestionViewHolder) holder).answerEdit.addTextChangedListener(((QuestionViewHolder) holder).answerWatcher);
            // Same rule as in answer mode: row items.size() is the last question.
            if (position == items.size())
                ((QuestionViewHolder) holder).dividerView.setVisibility(View.GONE);
            else ((QuestionViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the question count, for the header, so an empty list still shows one row.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return headerType;
        } else return itemType;
    }

    private class StateViewHolder extends RecyclerView.ViewHolder {
        private TextView stateText;

        public StateViewHolder(View itemView) {
            super(itemView);
            stateText = (TextView) itemView.findViewById(R.id.text_answer_state);
        }
    }

    private class AnswerViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView tipText;
        private TextView numText;
        private TextView answerText;
        private View dividerView;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.show_answer_question_title);
            tipText = (TextView) itemView.findViewById(R.id.show_answer_question_tip);
            numText = (TextView) itemView.findViewById(R.id.show_answer_question_num);
            answerText = (TextView) itemView.findViewById(R.id.show_answer_question_answer);
            dividerView = itemView.findViewById(R.id.show_answer_question_divider);
        }
    }

    private class QuestionViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView tipText;
        private TextView numText;
        private EditText answerEdit;
        private View dividerView;
        /**
         * The watcher currently attached to answerEdit, kept so the next bind can remove it.
         */
        private AnswerTextWatcher answerWatcher;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.show_question_title);
            tipText = (TextView) itemView.findViewById(R.id.show_question_tip);
            numText = (TextView) itemView.findViewById(R.id.show_question_num);
            answerEdit = (EditText) itemView.findViewById(R.id.show_question_edit_answer);
            dividerView = itemView.findViewById(R.id.show_question_divider);
            // Runs before any watcher is attached, so this clear never writes into answers.
            answerEdit.setText("");
        }
    }

}
