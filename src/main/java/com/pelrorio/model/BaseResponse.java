/*
 * Common part of every server answer: code 0 means success, any other code an error that message
 * describes.
 */
package com.pelrorio.model;

public class BaseResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
