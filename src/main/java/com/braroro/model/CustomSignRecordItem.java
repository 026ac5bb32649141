package com.braroro.model;

/**
 * One entry of the records JSON: a script to record.
 */
public class CustomSignRecordItem {
    private int script_id;

    public void setScript_id(int script_id) {
        this.script_id = script_id;
    }
}
