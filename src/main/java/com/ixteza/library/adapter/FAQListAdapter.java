/*
 * Feeds an expandable list from FAQDTO entries: each entry is a group whose header shows the
 * question and whose single child shows the answer. Group and child methods both index the same
 * list by group position. Views are inflated only when no recycled view is passed in, and their
 * text is set again on every call.
 */
package com.ixteza.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.ixteza.library.R;
import com.ixteza.library.dto.FAQDTO;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

public class FAQListAdapter extends BaseExpandableListAdapter {

    /**
     * Held by reference from the constructor, so the group count follows the caller's list size.
     */
    private List<FAQDTO> faqList = new ArrayList<>();
    private Context _context;

    public FAQListAdapter(Context context, List<FAQDTO> faqList) {
        this._context = context;
        this.faqList = faqList;

    }


    @Override
    public int getGroupCount() {
        return this.faqList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Fixed at one, so each question expands to exactly one answer row.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.faqList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // each group has a single child holding the same FAQ entry
        return this.faqList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; hasStableIds returning false tells the list not to rely on them
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        String headerTitle = this.faqList.get(groupPosition).getQuestion();
        // A passed-in convertView is reused. The text is still set below on every call, so a
        // recycled header shows this group's question.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the root's layout parameters from XML are not
            // resolved against the list.
            convertView = infalInflater.inflate(R.layout.item_faq_question_group, null);
        }

        TextView tvQuestionText = convertView
                .findViewById(R.id.tv_faq_question);
        tvQuestionText.setText(headerTitle);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // The answer comes from the group's entry, since each group has a single child.
        String childText = this.faqList.get(groupPosition).getAnswer();
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_faq_answer, null);
        }

        TextView tvQuestionAnswer = convertView
                .findViewById(R.id.tv_faq_answer);

        tvQuestionAnswer.setText(childText);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answer rows are selectable, so taps on them reach child click handling.
        return true;
    }
}
