/*
 * Answer of a login or profile update: result.info holds the user's id, open id and token.
 */
package com.pelrorio.model;

public class AccreditLoginResponse extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }
    }

    public static class InfoBean {
        private int id;
        private String open_id;
        private String token;

        public int getId() {
            return id;
        }

        public String getOpen_id() {
            return open_id;
        }

        public String getToken() {
            return token;
        }
    }
}
