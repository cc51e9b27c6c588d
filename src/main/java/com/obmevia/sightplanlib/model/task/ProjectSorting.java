/*
 * Orders a project's tasks for display. Tasks are grouped by group name, and groups follow the
 * project's own group order, with group names it lacks appended in the order tasks first show
 * them. Each group is sorted by SPProgressItem's natural order and then reversed. Task ids are
 * resolved through ModelProvider, and entries that are not strings or have no model are logged and
 * skipped. Results also reports whether every resolved task is complete.
 */
package com.obmevia.sightplanlib.model.task;

import androidx.annotation.NonNull;

import com.obmevia.sightplanlib.model.ModelProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class ProjectSorting {

    public static class Results {
        public final List<SPProgressItem> sortedList;
        public final boolean allAreComplete;

        public Results(List<SPProgressItem> sortedList, boolean allAreComplete) {
            this.sortedList = sortedList;
            this.allAreComplete = allAreComplete;
        }

        @Override
        public String toString() {
            return "Results{" +
                    "sortedList=" + sortedList +
                    ", allAreComplete=" + allAreComplete +
                    '}';
        }
    }

    @NonNull
    public static Results getSortedProjectTasks(SPProject project) {
        // Because this starts true, a project with no resolvable tasks reports all complete.
        boolean allAreComplete = true;
        HashMap<String, ArrayList<SPProgressItem>> groups = new HashMap<>();
        ArrayList<String> groupNames;

        // Sort based on group name from project
        try {
            List<String> currentGroupOrdering = project.getProjectGroups();
            // Copying lets later appends grow the local list without touching the project's own
            // list.
            groupNames = new ArrayList<>(currentGroupOrdering);
        } catch (Exception e) {
            // On any failure the ordering starts empty, so groups appear in the order their first
            // task is met.
            Timber.e(e, "Could not retrieve group names from %s - Order will not match project!", project.docId());
            groupNames = new ArrayList<>();
        }

        // Now retrieve all tasks
        int listCount = project.getTasks().size();

        for(int i=0; i<listCount; i++) {
            Object taskListItem = project.getTasks().get(i);

            if(taskListItem == null || !(taskListItem instanceof String)) {
                Timber.e("Unexpected object in project task list : %s", taskListItem);
                continue;
            }

            String taskId = (String)taskListItem;
            SPProgressItem task = (SPProgressItem) ModelProvider.modelForId(taskId);

            if(task == null) {
                Timber.e("No task model found : %s", taskId);
                continue;
            }

            // A null group name is allowed: HashMap and ArrayList accept null, so such tasks form
            // their own group.
            String groupName = task.getGroupName();
            // Once one resolved task is incomplete, the flag stays false; skipped entries don't
            // affect it.
            allAreComplete &= task.isComplete();

            // Add unknown groups to list found at end.
            if(!groupNames.contains(groupName)) {
                groupNames.add(groupName);
            }

            // Hash tasks by group name
            if(!groups.containsKey(groupName)) {
                groups.put(groupName, new ArrayList<>());
            }

            groups.get(groupName).add(task);
        }

        // Produce inverted sorted list
        ArrayList<SPProgressItem> sortedList = new ArrayList<>();

        for(String groupName : groupNames) {
            ArrayList<SPProgressItem> tasks = groups.get(groupName);

            // This can be null if there's a group title for which there is no
            // actual task.
            if(tasks != null) {
                // Sorting and then reversing gives descending natural order, e.g. A, B, C becomes
                // C, B, A; since the sort is stable, equal tasks end up in reverse insertion
                // order.
                Collections.sort(tasks);
                Collections.reverse(tasks);
                sortedList.addAll(tasks);
            }
        }

        return new Results(sortedList, allAreComplete);
    }
}
