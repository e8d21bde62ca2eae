/*
 * Holds one of today's reminders: an id as text, a name, an "hours:minutes" time string, a status
 * code and a cancel id. getTime turns the time into a MyDateClass that carries the current date.
 */
package com.garbelix.helpers;

import java.util.Calendar;

public class RemainderTodayHelper {

    private String remId;
    private String name;
    private String time;
    private int cancelId;

    public RemainderTodayHelper(int status, String remId, String name, String time,int cancelId){
        this.remId = remId;
        this.name = name;
        this.time = time;
        this.status = status;
        this.cancelId = cancelId;
    }

    public int getCancellId(){
        return cancelId;
    }

    public String getRemId() {
        return remId;
    }

    private int status;

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }
    public MyDateClass getTime(){
        // For "08:30" this gives hours 8 and minutes 30. Text without a colon throws
        // ArrayIndexOutOfBoundsException, and non-numeric parts or a non-numeric remId throw
        // NumberFormatException.
        String[] singleTimeSplit = time.split(":");
        Calendar now = Calendar.getInstance();

        int hours = Integer.valueOf(singleTimeSplit[0]);
        int min = Integer.valueOf(singleTimeSplit[1]);
        // Calendar.MONTH is zero-based, so January is passed as 0.
        MyDateClass date = new MyDateClass(name, min, hours,now.get(Calendar.DAY_OF_MONTH) ,now.get(Calendar.MONTH) ,now.get(Calendar.YEAR),Integer.valueOf(remId));
        return date;
    }
    public String getTimeString(){
        return time;
    }

}
