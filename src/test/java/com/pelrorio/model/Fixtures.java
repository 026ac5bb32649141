/*
 * JSON fixtures nest by string concatenation: MODEL embeds IMAGE and MAIL, GOODS embeds MODEL and
 * one IMAGE, and PACKAGE_SIMPLE embeds IMAGE and SALES.
 */
package com.pelrorio.model;

/** JSON of the nested market objects, every field set. */
final class Fixtures {
    static final String IMAGE = "{\"id\":1,\"url\":\"http://127.0.0.1/img/1.png\",\"width\":360,\"height\":286}";
    static final String MAIL = "{\"price\":800}";
    static final String SALES = "{\"count\":15}";
    static final String EXPRESS = "{\"id\":4,\"name\":\"顺丰\"}";
    static final String MODEL = "{\"id\":2,\"name\":\"印章\",\"image\":" + IMAGE + ",\"price\":1200,"
            + "\"need_sign\":true,\"sign_count\":3,\"expert_sign\":1,\"custom_sign\":2,\"mail\":" + MAIL + "}";
    /**
     * Here detail_images and all_models are plain id lists, not image or model objects.
     */
    static final String GOODS = "{\"id\":5,\"name\":\"礼盒\",\"default_model\":" + MODEL + ",\"weight\":2,"
            + "\"enable\":true,\"main_images\":[" + IMAGE + "],\"detail_images\":[8,9],\"all_models\":[2,3]}";
    /**
     * Unlike MODEL, this mail field is a plain number, and gifts and groups are id lists.
     */
    static final String PACKAGE_SIMPLE = "{\"id\":6,\"name\":\"套餐\",\"image\":" + IMAGE + ",\"sales\":" + SALES
            + ",\"mail\":800,\"price\":3000,\"origin_price\":4000,\"weight\":1,\"gifts\":[33],\"groups\":[22],"
            + "\"enable\":true}";

    private Fixtures() {
    }
}
