/*
 * Makes one FAQ row per index: both string arrays are read once when the adapter is built, and
 * each bind puts the question and answer of the same index into item_question.
 */
package com.braroro.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.qimacode.signmaster.R;

/**
 * The FAQ list: each item is a question of the string array questions with the answer at the
 * same index of answers.
 */
public class QuestionAdapter extends RecyclerView.Adapter<ViewHolder> {
    private final String[] questions;
    private final String[] answers;

    public QuestionAdapter(Context context) {
        questions = context.getResources().getStringArray(R.array.questions);
        answers = context.getResources().getStringArray(R.array.answers);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setText(R.id.tv_question, questions[position]);
        holder.setText(R.id.tv_answer, answers[position]);
    }

    @Override
    public int getItemCount() {
        // The shorter length keeps onBindViewHolder from reading past the end of either array; 5
        // questions and 4 answers show 4 rows.
        return Math.min(questions.length, answers.length);
    }
}
