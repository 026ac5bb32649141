/*
 * Models the reply to a custom-sign options request as a tree of plain beans that Gson fills by
 * field name from JSON. The outer class adds a single result member to whatever BaseResponse
 * carries. ResultBean then holds one OptionsBean of numeric settings and text, plus lists of
 * PackageBean, DesignerBean and PayMethodBean entries. No method does more than store or return a
 * field, so every value is exactly what the server sent. Any JSON member that is absent leaves its
 * field at zero or null.
 */
package com.pelrorio.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson sets result reflectively, so when the JSON has no result member the getter returns null;
 * callers must check it before reaching into options or the lists.
 */
public class CustomSignOptionsResponse extends BaseResponse {
    /**
     * 数据内容
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Groups everything one options reply carries. Each list field stays null, not empty, when its
     * JSON array is missing, while an empty JSON array yields an empty list.
     */
    public static class ResultBean {
        /**
         * 访问截止时间戳
         */
        private int deadline_time_stamp;
        /**
         * 签章选项
         */
        private OptionsBean options;
        /**
         * 定制套餐
         */
        @SerializedName("package")
        private List<PackageBean> packageX;
        /**
         * 可提供服务的设计师
         */
        private List<DesignerBean> designer;
        /**
         * 可供选择的支付方式
         */
        private List<PayMethodBean> pay_method;

        /**
         * Kept as a 32-bit int, so a JSON number larger than Integer.MAX_VALUE makes Gson fail the
         * whole parse instead of truncating it. A missing value reads back as 0.
         */
        public int getDeadline_time_stamp() {
            return deadline_time_stamp;
        }

        public void setDeadline_time_stamp(int deadline_time_stamp) {
            this.deadline_time_stamp = deadline_time_stamp;
        }

        public OptionsBean getOptions() {
            return options;
        }

        public void setOptions(OptionsBean options) {
            this.options = options;
        }

        /**
         * The JSON key is package, which is a Java keyword, so the field is named packageX and the
         * SerializedName annotation maps it. Renaming the field is harmless, but removing the
         * annotation would leave it null after parsing.
         */
        public List<PackageBean> getPackageX() {
            return packageX;
        }

        public void setPackageX(List<PackageBean> packageX) {
            this.packageX = packageX;
        }

        public List<DesignerBean> getDesigner() {
            return designer;
        }

        public void setDesigner(List<DesignerBean> designer) {
            this.designer = designer;
        }

        /**
         * List order is the order of the JSON array, since nothing here sorts or filters it.
         */
        public List<PayMethodBean> getPay_method() {
            return pay_method;
        }

        public void setPay_method(List<PayMethodBean> pay_method) {
            this.pay_method = pay_method;
        }

        /**
         * Holds one flat set of integer settings and text blocks. The code enforces no relation
         * between the min_, max_ and limit_ variants of each quantity, so a reply with min greater
         * than max is stored as is, and any range check belongs to the caller.
         */
        public static class OptionsBean {
            /**
             * 单次设计时间
             */
            private int single_design_time;
            private int id;
            private int default_modify_times;
            /**
             * 定制流程描述
             */
            private String flow_description;
            /**
             * IAP支付金额
             */
            private int iap_price;
            /**
             * The limit_ fields are JSON members separate from the max_ fields and are read
             * independently; nothing here derives one from the other.
             */
            private int limit_modify_times;
            private int limit_satisfied_video;
            private int limit_script;
            /**
             * Three min_/max_ pairs cover modify times, satisfied videos and scripts. For example,
             * min_script 1 and max_script 5 arrive as two unrelated ints and stay that way.
             */
            private int min_modify_times;
            private int min_satisfied_video;
            private int min_script;
            /**
             * 修改次数区间
             */
            private int max_modify_times;
            /**
             * 修签使用规则描述
             */
            private String regular;
            /**
             * The per-unit price ints (satisfied_video_price, modify_times_price, script_price)
             * carry no unit here. A total such as 3 scripts at script_price 200, giving 600 in the
             * same unit, is not computed anywhere in this class.
             */
            private int satisfied_video_price;
            private int max_satisfied_video;
            /**
             * 超出次数单价
             */
            private int modify_times_price;
            /**
             * 剧本数量区间
             */
            private int max_script;
            /**
             * regular_desc is a second free-text member beside regular; both are plain strings and
             * are null when the server omits them.
             */
            private String regular_desc;
            private int script_price;

            public int getSingle_design_time() {
                return single_design_time;
            }

            public void setSingle_design_time(int single_design_time) {
                this.single_design_time = single_design_time;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getDefault_modify_times() {
                return default_modify_times;
            }

            public void setDefault_modify_times(int default_modify_times) {
                this.default_modify_times = default_modify_times;
            }

            public String getFlow_description() {
                return flow_description;
            }

            public void setFlow_description(String flow_description) {
                this.flow_description = flow_description;
            }

            public int getIap_price() {
                return iap_price;
            }

            public void setIap_price(int iap_price) {
                this.iap_price = iap_price;
            }

            public int getLimit_modify_times() {
                return limit_modify_times;
            }

            public void setLimit_modify_times(int limit_modify_times) {
                this.limit_modify_times = limit_modify_times;
            }

            public int getLimit_satisfied_video() {
                return limit_satisfied_video;
            }

            public void setLimit_satisfied_video(int limit_satisfied_video) {
                this.limit_satisfied_video = limit_satisfied_video;
            }

            public int getLimit_script() {
                return limit_script;
            }

            public void setLimit_script(int limit_script) {
                this.limit_script = limit_script;
            }

            public int getMin_modify_times() {
                return min_modify_times;
            }

            public void setMin_modify_times(int min_modify_times) {
                this.min_modify_times = min_modify_times;
            }

            public int getMin_satisfied_video() {
                return min_satisfied_video;
            }

            public void setMin_satisfied_video(int min_satisfied_video) {
                this.min_satisfied_video = min_satisfied_video;
            }

            public int getMin_script() {
                return min_script;
            }

            public void setMin_script(int min_script) {
                this.min_script = min_script;
            }

            public int getMax_modify_times() {
                return max_modify_times;
            }

            public void setMax_modify_times(int max_modify_times) {
                this.max_modify_times = max_modify_times;
            }

            public String getRegular() {
                return regular;
            }

            public void setRegular(String regular) {
                this.regular = regular;
            }

            public int getSatisfied_video_price() {
                return satisfied_video_price;
            }

            public void setSatisfied_video_price(int satisfied_video_price) {
                this.satisfied_video_price = satisfied_video_price;
            }

            public int getMax_satisfied_video() {
                return max_satisfied_video;
            }

            public void setMax_satisfied_video(int max_satisfied_video) {
                this.max_satisfied_video = max_satisfied_video;
            }

            public int getModify_times_price() {
                return modify_times_price;
            }

            public void setModify_times_price(int modify_times_price) {
                this.modify_times_price = modify_times_price;
            }

            public int getMax_script() {
                return max_script;
            }

            public void setMax_script(int max_script) {
                this.max_script = max_script;
            }

            public String getRegular_desc() {
                return regular_desc;
            }

            public void setRegular_desc(String regular_desc) {
                this.regular_desc = regular_desc;
            }

            public int getScript_price() {
                return script_price;
            }

            public void setScript_price(int script_price) {
                this.script_price = script_price;
            }
        }

        /**
         * One bundle parsed from an element of the package array; its counts and weight are plain
         * ints with no validation.
         */
        public static class PackageBean {
            private int id;
            /**
             * 套餐名称
             */
            private String name;
            /**
             * preview_image and preview_image_gray are independent strings, so a package may carry
             * one without the other and each needs its own null check.
             */
            private String preview_image;
            /**
             * 预览图灰色模式链接
             */
            private String preview_image_gray;
            /**
             * 包含视频数量
             */
            private int satisfied_video_count;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPreview_image() {
                return preview_image;
            }

            public void setPreview_image(String preview_image) {
                this.preview_image = preview_image;
            }

            public String getPreview_image_gray() {
                return preview_image_gray;
            }

            public void setPreview_image_gray(String preview_image_gray) {
                this.preview_image_gray = preview_image_gray;
            }

            public int getSatisfied_video_count() {
                return satisfied_video_count;
            }

            public void setSatisfied_video_count(int satisfied_video_count) {
                this.satisfied_video_count = satisfied_video_count;
            }

            /**
             * script_count and weight are declared below their accessors; Java and Gson both
             * ignore declaration order, so this placement has no effect on parsing.
             */
            public int getScript_count() {
                return script_count;
            }

            public void setScript_count(int script_count) {
                this.script_count = script_count;
            }

            /**
             * 包含剧本数量
             */
            private int script_count;

            public int getWeight() {
                return weight;
            }

            public void setWeight(int weight) {
                this.weight = weight;
            }

            /**
             * Only stored and returned; no comparator or sort in this class reads it.
             */
            private int weight;

        }

        /**
         * One entry from the designer array. Ids, prices and the ints state and
         * customized_qualification are passed through unchanged, and the code gives no meaning to
         * their values.
         */
        public static class DesignerBean {
            private int customized_price;
            private int customized_qualification;
            private String designer_identity;
            private String designer_introduce;
            private String designer_name;
            /**
             * designer_portrait and portrait_url are two separate JSON members and are filled
             * independently of each other.
             */
            private String designer_portrait;
            private String portrait_url;
            /**
             * Read straight from JSON, so a missing member gives 0, which cannot be told apart
             * here from a real id of 0.
             */
            private int sign_designer_id;
            private int state;

            public int getCustomized_price() {
                return customized_price;
            }

            public void setCustomized_price(int customized_price) {
                this.customized_price = customized_price;
            }

            public int getCustomized_qualification() {
                return customized_qualification;
            }

            public void setCustomized_qualification(int customized_qualification) {
                this.customized_qualification = customized_qualification;
            }

            public String getDesigner_identity() {
                return designer_identity;
            }

            public void setDesigner_identity(String designer_identity) {
                this.designer_identity = designer_identity;
            }

            public String getDesigner_introduce() {
                return designer_introduce;
            }

            public void setDesigner_introduce(String designer_introduce) {
                this.designer_introduce = designer_introduce;
            }

            public String getDesigner_name() {
                return designer_name;
            }

            public void setDesigner_name(String designer_name) {
                this.designer_name = designer_name;
            }

            public String getDesigner_portrait() {
                return designer_portrait;
            }

            public void setDesigner_portrait(String designer_portrait) {
                this.designer_portrait = designer_portrait;
            }

            public String getPortrait_url() {
                return portrait_url;
            }

            public void setPortrait_url(String portrait_url) {
                this.portrait_url = portrait_url;
            }

            public int getSign_designer_id() {
                return sign_designer_id;
            }

            public void setSign_designer_id(int sign_designer_id) {
                this.sign_designer_id = sign_designer_id;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

        }


    }
}
