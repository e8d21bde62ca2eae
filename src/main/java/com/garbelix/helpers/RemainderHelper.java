/*
 * Pairs a reminder's display name with its id string; both are set once in the constructor and
 * only read afterwards.
 */
package com.garbelix.helpers;

public class RemainderHelper {

    private String remainderName;
    private String _id;


    public RemainderHelper(String remainderName,String _id){
        this.remainderName = remainderName;
        this._id = _id;
    }

    public String getRemainderName(){
        return remainderName;
    }



    public String get_id(){
        return _id;
    }




}
