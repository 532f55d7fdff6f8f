/*
 * Handles the confirm button of the add dialog. It reads the trimmed title and reminder from the
 * dialog view. An empty title only shows a toast. Otherwise it appends a placeholder question to
 * the fragment's list, updates the adapter and starts the server request. The request carries the
 * new item's list index so that the reply can fill in its qid.
 */
package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.bean.Question;
import com.prisaria.muzhi.util.UiUtil;

class AddQuestionConfirmListener implements DialogInterface.OnClickListener {
    final MyQuestionsFragment fragment;
    final View dialogView;

    AddQuestionConfirmListener(MyQuestionsFragment fragment, View dialogView) {
        this.fragment = fragment;
        this.dialogView = dialogView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String title = "" + ((TextView)dialogView.findViewById(R.id.question)).getText().toString().trim();
        String reminder = "" + ((TextView)dialogView.findViewById(R.id.reminder)).getText().toString().trim();

        if (title == null || "".equals(title)){
            UiUtil.showToastInView(fragment.getActivity(),"问题题目不能为空", fragment.messageContainer);
        }else{
            Question question = new Question();
            question.setSelected(true);
            // An empty qid marks the item as unsaved, so edit and delete ignore it.
            question.setQid("" + "");
            question.setTips(reminder);
            question.setTitle(title);
            fragment.questions.add(question);
            // Adapter positions sit one above list indexes. With two items before the add, size is
            // now 3, the new item is at index 2 and its row is position 3.
            fragment.adapter.notifyItemInserted(fragment.questions.size());
            // Position 0, the row before the items, is rebound too, as it is on delete.
            fragment.adapter.notifyItemChanged(0);
            // Passes size - 1, the new item's list index, so the handler can find the placeholder
            // later.
            fragment.addQuestion(title, reminder, fragment.questions.size()-1);
            // Scrolls only when the last visible row is well above the end. For example, with 10
            // rows and row 5 the last one visible, 5 < 8, so the list scrolls.
            if (fragment.layoutManager.findLastVisibleItemPosition() < fragment.layoutManager.getItemCount() -2){
                fragment.recyclerView.smoothScrollToPosition(fragment.questions.size());
            }
        }
    }
}
