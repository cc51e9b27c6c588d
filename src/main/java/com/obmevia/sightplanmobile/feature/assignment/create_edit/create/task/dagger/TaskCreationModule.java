/*
 * Holds the inputs for one task creation or edit session and turns them into the
 * TaskCreationHandler that the component hands out. The asFullEdit flag chooses between a plain
 * TaskCreationHandler and a FullEditCreationHandler bound to an existing task. The scope makes
 * Dagger call the provider once per component.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.dagger;

import android.content.Context;

import androidx.annotation.Nullable;

import app.database2.DatabaseManager;

import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.model.user.SPUser;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.FullEditCreationHandler;

import dagger.Module;
import dagger.Provides;

@Module
public class TaskCreationModule
{
    private final Context          context;
    private final DatabaseManager  database;
    private final SPLocation       currentLocation;
    private final SPUser           currentUser;
    private final boolean          asFullEdit;
    @Nullable
    private final String           targetTaskId;

    public TaskCreationModule(Context context, DatabaseManager database, SPLocation currentLocation, SPUser currentUser, boolean asFullEdit, @Nullable String targetTaskId)
    {
        this.context = context;
        this.database = database;
        this.currentLocation = currentLocation;
        this.currentUser = currentUser;
        this.asFullEdit = asFullEdit;
        this.targetTaskId = targetTaskId;
    }

    @Provides
    @TaskCreationEditScope
    public TaskCreationHandler provideTaskCreationHandler()
    {
        // Example: asFullEdit true with targetTaskId null throws IllegalStateException. asFullEdit
        // false ignores both targetTaskId and context.
        if(asFullEdit)
        {
            if(targetTaskId == null)
                throw new IllegalStateException("Creating an edit handler without a target task id.");

            return new FullEditCreationHandler(this.context, this.database, this.currentLocation, this.currentUser, this.targetTaskId);
        }
        else
            return new TaskCreationHandler(this.database, this.currentLocation, this.currentUser);
    }
}
