/*
 * Holds the answer of a custom sign order: the outer object wraps one ResultBean, which carries
 * the order's scalar fields and two lists, its process steps and its scripts. The fields have no
 * setters and use the answer's snake_case key names, so renaming a field changes which key fills
 * it.
 */
package com.braroro.model;

import java.util.List;

/**
 * The answer of the custom sign detail request: one order with its process and its scripts.
 */
public class CustomSignDetail {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * ResultBean is also the item type of UserSignListResponse, so the sign list and the detail
     * share one shape.
     */
    public static class ResultBean {
        /**
         * A long, matching the long order id that NetConstant.buildDetailParams sends as order_id.
         */
        private long id;
        private String name;
        private String status;
        private String create_time;
        /**
         * How many modifications the order allows.
         */
        private int modify_times;
        private int satisfied_video_count;
        private int script_count;
        /**
         * Either list may be null when the answer leaves it out, since nothing here sets a
         * default.
         */
        private List<ProcessBean> process;
        private List<ScriptsBean> scripts;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getModify_times() {
            return modify_times;
        }

        public int getSatisfied_video_count() {
            return satisfied_video_count;
        }

        public int getScript_count() {
            return script_count;
        }

        public List<ProcessBean> getProcess() {
            return process;
        }

        public List<ScriptsBean> getScripts() {
            return scripts;
        }

        /**
         * One step of the order (created, modified, recorded).
         */
        public static class ProcessBean {
            private String content;
            private String create_time;

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }
        }

        public static class ScriptsBean {
            /**
             * Script ids are int, unlike the long order id; they are the values that script_id
             * carries in the suggestions and records JSON.
             */
            private int id;
            private String img;

            public int getId() {
                return id;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
