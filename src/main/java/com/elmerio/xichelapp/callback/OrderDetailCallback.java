/*
 * Order-detail events sent back to a caller. They cover the loading indicator, prompts, generic
 * request success and failure, payment of an order or parent order, cancellation with the row
 * position and order id, file and image uploads, and picture selection by request code. The nested
 * SimpleOrderDetailCallback gives an empty body for every method, so a caller can subclass it and
 * override only the events it needs.
 */
package com.elmerio.xichelapp.callback;

import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.UploadPhoto;

import java.util.ArrayList;

public interface OrderDetailCallback {

    /**
     * All thirteen interface methods are empty here, so any event the subclass does not override
     * does nothing.
     */
    class SimpleOrderDetailCallback implements  OrderDetailCallback{
        @Override
        public void hideLoading() {

        }

        @Override
        public void showLoading(String loadingMsg) {
        }

        @Override
        public void uploadFileSuccess(int applayId, String path) {

        }

        @Override
        public void onShowPrompt(String msg) {

        }

        @Override
        public void onRequestSuccess(Object result) {

        }

        @Override
        public void onRequestFail(int  code, String  msg) {

        }
        @Override
        public void onPaySuccess(Orders order) {

        }
        @Override
        public void onPayParentOrder(Orders order) {

        }

        @Override
        public void onSelectAnnualInspectPicCode(int requestCode) {

        }

        @Override
        public void onUploadICBCSuccess(String id) {

        }

        /**
         * Subclasses that need to update a list can use orderPosition to find the affected row.
         */
        @Override
        public void onCancelOrder(boolean isSuccess, int orderPosition, String orderId) {

        }

        @Override
        public void onSetGdPublicSubscribe() {

        }

        /**
         * Photos come grouped as a list of lists; the outer list holds groups and each inner list
         * holds one group's UploadPhoto items.
         */
        @Override
        public void bindingUploadImages(ArrayList<ArrayList<UploadPhoto>> photos) {

        }

    }

    void hideLoading();

    void showLoading(String loadingMsg);

    void uploadFileSuccess(int applayId, String path);

    void onShowPrompt(String msg);

    void onRequestSuccess(Object result);

    void onRequestFail(int  code, String  msg);

    void onPaySuccess(Orders order);

    void onPayParentOrder(Orders order);

    void onSelectAnnualInspectPicCode(int requestCode);

    void onUploadICBCSuccess(String id);

    void onCancelOrder(boolean isSuccess,int orderPosition,String orderId);

    void onSetGdPublicSubscribe();

    void bindingUploadImages(ArrayList<ArrayList<UploadPhoto>> photos);
}
