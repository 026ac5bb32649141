package com.braroro.model;

/**
 * The answer of a request that only reports success ("ok").
 */
public class NormalActionResponse {
    private String result;
}
