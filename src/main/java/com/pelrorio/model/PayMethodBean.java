/*
 * One way to pay: id, display name and channel symbol ("wx", "alipay"), filled by Gson.
 */
package com.pelrorio.model;

public class PayMethodBean {

    private int id;
    private String name;
    private String symbol;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }
}
