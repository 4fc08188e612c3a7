/*
 * Reply kept as a HashMap with four keys, code, msg, data and success; every constructor fills all
 * four, and chainable methods overwrite keys on the same instance.
 */
package com.example.vo;

import java.io.Serializable;
import java.util.HashMap;

import lombok.Builder;

public class Response extends HashMap<String, Object> implements Serializable {

    private static final long serialVersionUID = 1L;

    @Builder
    public Response() {
        // Capacity 8 keeps the four keys under the 0.75 load threshold of 6, so the map never
        // resizes here.
        super(8);
        put("code", "200");
        put("msg", "");
        put("data", null);
        put("success", Boolean.TRUE);
    }

    public Response(Object data) {
        super(8);
        put("code", "200");
        put("msg", "");
        put("data", data);
        put("success",Boolean.TRUE);
    }

    /**
     * A String argument picks this overload over the Object one, giving code 1002 while success
     * stays true.
     */
    public Response(String msg) {
        super(8);
        put("code", "1002");
        put("msg", msg);
        put("data", null);
        put("success",Boolean.TRUE);
    }

    public Response(String code, String msg) {
        super(8);
        put("code", code);
        put("msg", msg);
        put("data", null);
        put("success",Boolean.TRUE);
    }


    public Response setCode(Object code) {
        this.put("code", code);
        return this;
    }

    public Response setData(Object data) {
        this.put("data", data);
        return this;
    }

    public Response setMessage(String msg) {
        this.put("msg", msg);
        return this;
    }

    public String getCode() {
        // The cast fails if setCode stored a code that is not a String.
        return (String) this.get("code");
    }

    public Object getData() {
        return this.get("data");
    }

    public String getMessage() {
        return (String) this.get("msg");
    }


    public Response error() {
        return error("操作失败");
    }

    public Response success() {
        this.put("msg", "操作成功");
        return this;
    }

    /**
     * Marks failure by setting code to "0" and success to false, leaving data unchanged.
     */
    public Response error(String msg) {
        this.put("code", "0");
        this.put("msg", msg);
        this.put("success",Boolean.FALSE);
        return this;
    }

    /**
     * Appends the text plus "<br>" to the current message, so "" becomes "a<br>", then
     * "a<br>b<br>"; a null message gives a leading "null".
     */
    public Response putMessage(String msg){
        StringBuffer sbMsg = new StringBuffer();
        sbMsg.append(this.get("msg"));
        sbMsg.append(msg);
        sbMsg.append("<br>");
        this.put("msg", sbMsg.toString());
        return this;
    }


}
