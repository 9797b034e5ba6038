/*
 * Makes the TaskViewModel of one task list: taskType "1" the daily tasks, others the other tasks.
 */
package com.quadario.main.task.viewmodel.factory;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.quadario.main.task.viewmodel.TaskViewModel;

/**
 * Ignores modelClass and always builds a TaskViewModel. Use it only where a TaskViewModel is
 * requested; any other class fails at the caller's cast.
 */
public class TaskViewModelFactory implements ViewModelProvider.Factory {

    private final Application application;
    private final String taskType;

    public TaskViewModelFactory(Application application, String taskType) {
        this.application = application;
        // Each model this factory creates gets the same taskType, unchanged.
        this.taskType = taskType;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new TaskViewModel(application, taskType);
    }
}
