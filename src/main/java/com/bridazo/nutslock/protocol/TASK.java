/*
 * Represents one task entry with its type, reward, completion flags, time window and progress
 * counts, and maps it to and from JSON. fromJson and toJson use the same keys, some of which
 * differ from the field names ("taskid", "name", "max_task_times"). An object written by toJson
 * therefore reads back to the same field values.
 */
package com.bridazo.nutslock.protocol;

import com.external.activeandroid.annotation.Table;
import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PAIMAIGOODS")
public class TASK extends JSON_PROTOCOL {

    public int taskId;
    public int taskType;
    public int rewardPoint;
    public String taskName;
    public boolean isFinished;
    public boolean isToday;
    public boolean isTakeaway;
    public int currentTimes;
    public String startTime;
    public String endTime;
    public int maxTimes;

    public TASK() {
    }

    /**
     * A task read from one entry of the task list.
     */
    public TASK(JSONObject ob) throws JSONException {
        // A null object leaves every field at its default: zero, false or null.
        fromJson(ob);
    }

    public int getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    /**
     * Progress of the task, e.g. "1 / 3".
     */
    public String getTaskInfo() {
        // Missing counts read as zero, so a task with no "current_times" and a "max_task_times" of
        // 5 gives "0 / 5".
        return currentTimes + " / " + maxTimes;
    }

    public int getRewardPoint() {
        return rewardPoint;
    }

    public int getCurrentTimes() {
        return currentTimes;
    }

    public int getMaxTimes() {
        return maxTimes;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public boolean isTakeaway() {
        return isTakeaway;
    }

    /**
     * Changes only this object; toJson then writes the new value under "takeaway".
     */
    public void setTakeaway(boolean takeaway) {
        isTakeaway = takeaway;
    }

    @Override
    public boolean fromJson(JSONObject ob) throws JSONException {
        if (ob == null) {
            return false;
        }

        // Each opt call falls back when its key is absent, giving 0 for numbers, false for flags
        // and an empty string for text, so a sparse entry still parses without throwing.
        taskId = ob.optInt("taskid");
        taskType = ob.optInt("task_type");
        rewardPoint = ob.optInt("reward_point");
        taskName = ob.optString("name");
        isFinished = ob.optBoolean("finished");
        isToday = ob.optBoolean("today");
        isTakeaway = ob.optBoolean("takeaway");
        currentTimes = ob.optInt("current_times");
        startTime = ob.optString("start_time");
        endTime = ob.optString("end_time");
        maxTimes = ob.optInt("max_task_times");

        return true;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("taskid", taskId);
        localItemObject.put("task_type", taskType);
        localItemObject.put("reward_point", rewardPoint);
        localItemObject.put("name", taskName);
        localItemObject.put("finished", isFinished);
        localItemObject.put("today", isToday);
        localItemObject.put("takeaway", isTakeaway);
        localItemObject.put("current_times", currentTimes);
        localItemObject.put("start_time", startTime);
        localItemObject.put("end_time", endTime);
        localItemObject.put("max_task_times", maxTimes);

        return localItemObject;
    }
}
