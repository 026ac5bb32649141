/*
 * Holds the parsed reply for one package's detail. A result wrapper carries the package itself,
 * two image lists, the models that can be chosen and the payment methods. Gson fills the fields by
 * name, so each field name also serves as the JSON key it reads.
 */
package com.pelrorio.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MarketPackageDetailResponse extends BaseResponse {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }


    public static class ResultEntity {

        /**
         * `package` is a reserved word in Java, so the JSON key is bound to packageX through this
         * annotation. The annotation must stay if the field is renamed.
         */
        @SerializedName("package")
        private PackageEntity packageX;
        private List<ImageEntity> group_images;
        private List<ImageEntity> gift_images;
        private ArrayList<ModelEntity> available_models;
        private List<PayMethodBean> pay_methods;

        public ArrayList<ModelEntity> getAvailable_models() {
            return available_models;
        }

        public List<ImageEntity> getGift_images() {
            return gift_images;
        }

        public List<ImageEntity> getGroup_images() {
            return group_images;
        }

        public PackageEntity getPackageX() {
            return packageX;
        }

        /**
         * This getter and getPay_methods read the same field, and the two setters below both write
         * it, so either pair can be used.
         */
        public List<PayMethodBean> getPayMethodList() {
            return pay_methods;
        }

        public List<PayMethodBean> getPay_methods() {
            return pay_methods;
        }

        public void setAvailable_models(ArrayList<ModelEntity> available_models) {
            this.available_models = available_models;
        }

        public void setGift_images(List<ImageEntity> gift_images) {
            this.gift_images = gift_images;
        }

        public void setGroup_images(List<ImageEntity> group_images) {
            this.group_images = group_images;
        }

        public void setPackageX(PackageEntity packageX) {
            this.packageX = packageX;
        }

        public void setPayMethodList(List<PayMethodBean> pay_methods) {
            this.pay_methods = pay_methods;
        }

        public void setPay_methods(List<PayMethodBean> pay_methods) {
            this.pay_methods = pay_methods;
        }
    }
}
