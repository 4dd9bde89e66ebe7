/*
 * Binds a list of TaskModel items to list_item_task rows, each showing a task name and a checkbox,
 * reusing rows through convertView. Toggling a box writes the new state into the same TaskModel
 * held in the shared list, then calls the optional listener so the owner can react.
 */
package com.lorvirex.mps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class TaskAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TaskModel> list;
    private OnTaskStatusChangeListener listener;

    public interface OnTaskStatusChangeListener {
        void onStatusChanged();
    }

    public TaskAdapter(Context context, ArrayList<TaskModel> list, OnTaskStatusChangeListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() { return list.size(); }
    @Override
    public Object getItem(int position) { return list.get(position); }
    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_task, parent, false);
        }

        CheckBox cb = convertView.findViewById(R.id.taskCheckBox);
        TextView name = convertView.findViewById(R.id.taskName);

        TaskModel task = list.get(position);
        name.setText(task.getTaskName());

        // A recycled row may still hold the listener bound to another position; clearing it first
        // stops setChecked from writing this state into that other task and firing a spurious
        // callback.
        cb.setOnCheckedChangeListener(null); // আগের লিসেনার রিসেট করা
        cb.setChecked(task.isChecked());

        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            task.setChecked(isChecked);
            if (listener != null) listener.onStatusChanged();
        });

        return convertView;
    }
}
