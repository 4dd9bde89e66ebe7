/*
 * Pairs a task name, fixed at construction, with a tick flag that only setChecked changes
 * afterwards; the name is stored as given, null included.
 */
package com.lorvirex.mps;

/**
 * চেকলিস্টের একটি কাজ: সার্ভার থেকে আসা নাম এবং ইউজারের টিক চিহ্ন।
 */
public class TaskModel {
    private final String taskName;
    private boolean checked;

    public TaskModel(String taskName, boolean checked) {
        this.taskName = taskName;
        this.checked = checked;
    }

    public String getTaskName() { return taskName; }

    public boolean isChecked() { return checked; }

    public void setChecked(boolean checked) { this.checked = checked; }
}
