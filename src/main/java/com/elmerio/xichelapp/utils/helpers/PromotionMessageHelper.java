/*
 * Drives the SMS template picker for promotional messages. It fetches templates from the server,
 * fills in the shop name and contact tags, and sorts them by descending priority before handing
 * them to HelperCallback. It then binds them into a SmsTemplateAdapter and manages that adapter's
 * selection and edit mode. The adapter is created lazily by bindingTemplateAdapter and is shared
 * by the selection, edit-mode and query methods, so those that read it without a null check need
 * binding to have happened first. Create, edit and delete requests go through DPUtils and report
 * back via the callback, while sendSms merges valid mobile numbers into one recipient string for
 * the SMS intent.
 */
package com.elmerio.xichelapp.utils.helpers;

import android.app.Activity;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.SmsTemplateAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.callback.ResultCallback;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.PromotionAutoAssist;
import com.elmerio.xichelapp.entity.SmsTemplateData;
import com.elmerio.xichelapp.entity.UserPortraitStatistic;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.PatternUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PromotionMessageHelper {

    /**
     * Serves both as the context for DPUtils requests and as the Activity whose UI thread receives
     * background results.
     */
    private final Activity mContext;
    private final HelperCallback callback;
    /**
     * Created by the first bindingTemplateAdapter call and reused afterwards; its item list
     * carries the select flags that every selection method reads and writes.
     */
    private SmsTemplateAdapter adapter;
    /**
     * Edit mode flag; while true, a click on a source 2 template asks for deletion instead of
     * selecting it.
     */
    private boolean isEditing;

    /**
     * Receives fetched templates, selection and edit-mode changes, and the outcome of create, edit
     * and delete requests.
     */
    public interface HelperCallback{
        void onGetTemplatesResult(List<SmsTemplateData> templates);
        void onSelectTemplate(SmsTemplateData template);
        void onReqTemplateFailure(int status, String errMsg);
        void onEditingModeChanged(boolean editingMode);
        void prepareDeleteTemplate(SmsTemplateData template);
        void afterDeleteTemplate(boolean success, SmsTemplateData template);
        void afterCreateTemplate(boolean success);
        void onToastMsg(String msg);
        void afterEditTemplate(boolean success, SmsTemplateData template);
    }

    public PromotionMessageHelper(Activity context, HelperCallback callback){
        this.mContext = context;
        this.callback = callback;
    }

    /**
     * A null or empty result is reported as a failure with status 0; otherwise the shop tags are
     * replaced first and the same list, sorted in place, is delivered.
     */
    public void requestTemplateData(){
        DPUtils.requestMessageTemplates(mContext, new ResultCallback<List<SmsTemplateData>>() {
            @Override
            public void onResult(List<SmsTemplateData> smsTemplateData) {
                if (smsTemplateData != null && !smsTemplateData.isEmpty()) {
                    parsePromotionTemplate(smsTemplateData);
                    callback.onGetTemplatesResult(sort(smsTemplateData));
                }else {
                    callback.onReqTemplateFailure(0, "data is null");
                }
            }
            @Override
            public void onFailure(int status, String errMsg) {
                callback.onReqTemplateFailure(status, errMsg);
            }
        });
    }

    /**
     * Reads auto-assist data on a fresh single-thread executor and posts the raw list to the UI
     * thread. Calling shutdown right after execute still lets the queued task finish and frees the
     * thread afterwards. The parameter shadows the helper's callback field, so results go only to
     * the caller-supplied CommonCallback.
     */
    public void loadPromotionAutoAssistData(String portraitId, CommonCallback callback){
        ExecutorService service = Executors.newSingleThreadExecutor();

        service.execute(new Runnable() {
            @Override
            public void run() {
                List list = PromotionAutoAssist._getPortraitAuto(portraitId);
                if(callback != null){
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCallback(list);
                        }
                    });
                }
            }
        });
        service.shutdown();
    }

    /**
     * The first call creates and attaches the adapter, applies the initial selection and installs
     * the listeners. Later calls only swap the data, so the recyclerView and statistic passed then
     * are ignored.
     */
    public void bindingTemplateAdapter(List<SmsTemplateData> data, RecyclerView recyclerView, UserPortraitStatistic statistic){
        if(adapter == null){
            adapter = new SmsTemplateAdapter(mContext, data, recyclerView, R.layout.item_sms_template);

            recyclerView.setAdapter(adapter);

            // Must come after the adapter is created, because initSelect reads adapter.getData().
            initSelect(statistic, recyclerView);

            adapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int viewType) {
                    SmsTemplateData item = adapter.getItem(position);
                    // In edit mode a click on a custom template requests delete confirmation;
                    // every other click selects the item.
                    if(isPrepareDeleteTemplate(item)){
                        callback.prepareDeleteTemplate(item);
                    }else {
                        selectTemplate(item);
                        callback.onSelectTemplate(item);
                    }
                }
            });
            adapter.setWhenItemLongClickListener(new CommonRecyclerAdapter.WhenItemLongClickListener() {
                @Override
                public void whenItemLongClick(int position, int viewType) {
                    SmsTemplateData item = adapter.getItem(position);
                    // source 为 2 的是自定义模板，可删除
                    if(item.getSource() == 2){
                        changeAdapterEditMode();
                    }else {
                        callback.onToastMsg("系统模板不可删除");
                    }
                }
            });
        }else {
            // The existing listeners stay, and the select flags come from the new items as they
            // arrive.
            adapter.refreshData(data);
        }
    }

    /**更新数据之后重新初始化选中状态*/
    public void resetSelect(SmsTemplateData template){
        // Matches by _id. With a null template nothing is reselected here and the first-item
        // fallback below is skipped.
        List<SmsTemplateData> data = adapter.getData();
        if(data == null || data.isEmpty()){
            return;
        }

        String templateId = "";
        if(template != null){
            templateId = template.get_id();
        }
        // 尝试寻找选中项
        boolean findSelectTemplate = true;
        for (SmsTemplateData datum : data) {
            if(templateId.equals(datum.get_id())){
                selectTemplate(template);
                findSelectTemplate = false;
                break;
            }
        }
        // Only a selection lost in the reload falls back to the first item; with none before, the
        // selection made when the adapter was bound stays.
        if(findSelectTemplate && template != null){
            initSelect(null, null);
        }
    }

    /**
     * Sets select to 1 on each item whose _id equals the template's and 0 on all others, then
     * refreshes and notifies onSelectTemplate. The template's _id must be non-null for the equals
     * calls.
     */
    public void selectTemplate(SmsTemplateData template){
        if(template == null){
            return;
        }
        List<SmsTemplateData> data = adapter.getData();
        String tid = template.get_id();
        if(data != null){
            for (SmsTemplateData datum : data) {
                if(!tid.equals(datum.get_id())){
                    datum.setSelect(0);
                }else if(tid.equals(datum.get_id())){
                    datum.setSelect(1);
                }
            }
        }
        adapter.refreshData(data);
        callback.onSelectTemplate(template);
    }

    /**
     * With a portrait template id from statistic, it selects and scrolls to the first item whose
     * portrait_template_id matches, and changes nothing if none matches. With a blank id it
     * selects the first item. The guard skips a non-blank id when recyclerView is null, because
     * scrolling needs it. resetSelect's initSelect(null, null) therefore always reaches the
     * first-item branch, since tid stays blank.
     */
    private void initSelect(UserPortraitStatistic statistic, RecyclerView recyclerView){
        String tid = "";
        if(statistic != null){
            tid = statistic.getPortraitTemplateId();
        }
        List<SmsTemplateData> data = adapter.getData();
        if(data != null && !data.isEmpty() && (recyclerView != null || StringUtils.isBlank(tid))){
            if(StringUtils.isNotBlank(tid)){
                for(int i = 0; i < data.size(); i++){
                    SmsTemplateData templateData = data.get(i);
                    if(tid.equals(templateData.getPortrait_template_id())){
                        selectTemplate(templateData);
                        recyclerView.scrollToPosition(i);
                        callback.onSelectTemplate(templateData);
                        break;
                    }
                }
            }else {
                selectTemplate(data.get(0));
                callback.onSelectTemplate(data.get(0));
            }
        }
        // The adapter is refreshed even when no item matched.
        adapter.refreshData(data);
    }

    /**
     * Flips edit mode and pushes the result to the adapter and the callback; with zero custom
     * templates it always ends false. deleteTemplate calls this after a successful delete, which
     * turns edit mode off when it was on.
     */
    public void changeAdapterEditMode(){
        if(adapter != null){
            isEditing = !isEditing;
            if(adapter.getCustomCount() <= 0){
                isEditing = false;
            }
            adapter.setEditing(isEditing);
            callback.onEditingModeChanged(isEditing);
        }
    }

    private boolean isPrepareDeleteTemplate(SmsTemplateData template){
        return isEditing && template != null && template.getSource() == 2;
    }

    public boolean inEditingMode(){
        return isEditing;
    }

    /**
     * True only when a source 1 template is selected and the input is non-blank and differs from
     * its content. For example, stored content "A" with input "B" gives true, while input "A" or a
     * blank input gives false.
     */
    public boolean needShowCreateTemplateDialog(String currentInputContent){
        SmsTemplateData selectItem = adapter.getSelectItem();
        return selectItem != null
                && selectItem.getSource() == 1
                && StringUtils.isNotBlank(currentInputContent)
                && !currentInputContent.equals(selectItem.getContent());
    }

    /**
     * Same test as needShowCreateTemplateDialog, but applied to a selected source 2 template.
     */
    public boolean systemTemplateContentChanged(String currentInputContent){
        SmsTemplateData selectItem = adapter.getSelectItem();
        return selectItem != null
                && selectItem.getSource() == 2
                && StringUtils.isNotBlank(currentInputContent)
                && !TextUtils.equals(currentInputContent, selectItem.getContent());
    }

    /**
     * Returns an empty string when nothing is selected; the adapter must already be bound.
     */
    public String getSelectTemplateId(){
        return adapter.getSelectItem() != null ? adapter.getSelectItem().get_id() : "";
    }

    public SmsTemplateData getSelectTemplate(){
        return adapter != null ? adapter.getSelectItem() : null;
    }

    /**
     * On success edit mode is toggled before the callback hears of it; the local list is not
     * changed here.
     */
    public void deleteTemplate(SmsTemplateData template) {
        DPUtils.deletePromotionMessageTemplate(mContext, template.get_id(), new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                changeAdapterEditMode();
                callback.afterDeleteTemplate(true, template);
            }

            @Override
            public void onFailure(int errorCode, String errMsg) {
                callback.afterDeleteTemplate(false, template);
            }
        });
    }

    /**
     * Only reports success or failure; no template is added to the local list here.
     */
    public void createTemplate(String templateName, String editedText) {
        DPUtils.createPromotionMessageTemplate(mContext, templateName, editedText, "模板创建中..", new DataCallBack(){
            @Override
            public void onSuccess(Object object) {
                callback.afterCreateTemplate(true);
            }

            @Override
            public void onFailure(int errorCode, String errMsg) {
                callback.afterCreateTemplate(false);
            }
        });
    }

    /**
     * Does nothing for a null or empty id list or blank text. Entries failing
     * PatternUtil.verifyMobile are dropped and duplicates merged. For example, [a, b, a] with both
     * valid gives "a,b" in HashMap order, a single number is passed as is, and an all-invalid list
     * only shows a toast.
     */
    public void sendSms(List<String> contactIds, String editedText) {
        if(contactIds != null && !contactIds.isEmpty() && !StringUtils.isBlank(editedText)){
            List<String> distProcess = distinctMobileSet(contactIds);
            StringBuilder builder = new StringBuilder();
            int processedSize = distProcess.size();
            if(processedSize == 0){
                ToastUtil.showShort(mContext, "没有手机号");
                return;
            }else if(processedSize > 1){
                for (String s : distProcess) {
                    builder.append(s).append(",");
                }
                // Removes the comma left after the last number.
                builder.deleteCharAt(builder.lastIndexOf(","));
            }else if(processedSize == 1){
                builder.append(distProcess.get(0));
            }
            IntentUtil.launchSms(mContext, builder.toString(), editedText);
        }
    }

    /**
     * HashMap keys remove duplicates, so the order of the returned numbers is unspecified.
     */
    public List<String> distinctMobileSet(List<String> ids){
        HashMap<String, String> distMap = new HashMap<>();
        for (String s : ids) {
            if(PatternUtil.verifyMobile(s)){
                distMap.put(s, s);
            }
        }
        return new ArrayList<>(distMap.values());
    }

    /** 根据优先级进行排序 */
    private List<SmsTemplateData> sort(List<SmsTemplateData> data){
        if(data != null && !data.isEmpty()){
            // Sorts in place with the highest priority first; Collections.sort is stable, so equal
            // priorities keep their input order. For example, priorities [1, 5, 3] become [5, 3,
            // 1].
            Collections.sort(data, new Comparator<SmsTemplateData>() {
                @Override
                public int compare(SmsTemplateData left, SmsTemplateData right) {
                    int p1 = left.getPriority();
                    int p2 = right.getPriority();
                    return (p1 > p2) ? -1 : ((p1 < p2) ? 1 : 0);
                }
            });
        }
        return data;
    }

    /** 修改营销短信模板 */
    public void editTemplate(final SmsTemplateData template) {
        // Sends the template's current title and content, so the object must already hold the
        // edited values; a null template is ignored without any callback.
        if(template != null){
            DPUtils.editPromotionMessageTemplate(mContext, template.getTitle(), template.getContent(), template.get_id(), new DataCallBack(){
                @Override
                public void onSuccess(Object object) {
                    callback.afterEditTemplate(true, template);
                }

                @Override
                public void onFailure(int errorCode, String errMsg) {
                    callback.afterEditTemplate(false, template);
                }
            });
        }
    }

    /**
     * A blank shop name or mobile becomes an empty string, so the tags are removed rather than
     * left as literal text; the templates are changed in place.
     */
    public void parsePromotionTemplate(List<SmsTemplateData> templates){

        String shopName = StringUtils.isBlank(Variable.getShop().getName()) ? "" : Variable.getShop().getName();
        String shopMobile = StringUtils.isBlank(Variable.getShop()._getConnectMobile()) ? "" : Variable.getShop()._getConnectMobile();

        if(templates != null && !templates.isEmpty()){
            for (SmsTemplateData template : templates) {
                replaceShopInfoInTemplate(template, shopName, shopMobile);
            }
        }
    }

    /** 提取所有门店名称以及联系方式标签并替换为本店实际数据 */
    private void replaceShopInfoInTemplate(SmsTemplateData template, String shopName, String shopMobile){
        // Blank content is left untouched; every occurrence of each tag is replaced.
        String c = template.getContent();
        if(StringUtils.isNotBlank(c)){
            c = c.replace("{{shop_name}}", shopName);
            c = c.replace("{{shop_contact}}", shopMobile);
            template.setContent(c);
        }
    }
}
