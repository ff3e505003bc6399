/*
 * Holds an order id and a verModule value for a pay request; its setters return this so calls
 * chain, for example new CommonReqModel().setOrderId(id).setVerModule(m).
 */
package com.galrelor.model.request.pay;

public class CommonReqModel {

    /**
     * 订单id
     */
    private String orderId;
    private String verModule;

    public String getOrderId() {
        return orderId;
    }

    public String getVerModule() {
        return verModule;
    }

    /**
     * 订单id
     * @param orderId 订单id
     */
    public CommonReqModel setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public CommonReqModel setVerModule(String verModule) {
        this.verModule = verModule;
        return this;
    }
}
