package com.norrobex.model;

/**
 * Envelope of every service answer: a result code ("Error" on failure), a message and the data.
 */
public class ApiResponse<T> {

    /**
     * Gson fills these fields from the JSON names; there are no setters. RegisterPresenter
     * compares this code with "Error".
     */
    private String resultCode;

    private String message;

    /**
     * T is the type the call declares, for example SizerUser for register.
     */
    private T data;

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
