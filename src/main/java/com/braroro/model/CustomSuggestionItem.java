package com.braroro.model;

/**
 * One entry of the suggestions JSON: a script and the change asked for it.
 */
public class CustomSuggestionItem {
    private int script_id;
    private String suggestion;

    public void setScript_id(int script_id) {
        this.script_id = script_id;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }
}
