/*
 * Serves both as the message payload parsed from the API and as a row in the local database used
 * by older screens. getEventParamsJson and getCreatedSec bridge the two forms: each falls back
 * from the flat stored field to the nested API object, so a freshly parsed message and one read
 * from the database answer alike. The database helpers run their queries off the main thread,
 * either on an AsyncTask that hands its result to an OnObjectCallBack in onPostExecute, or on a
 * bare Thread with no callback. They use none of the instance's fields, so any Message can act as
 * the accessor.
 */
package com.elmerio.xichelapp.entity;

import android.content.Context;
import android.os.AsyncTask;

import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnObjectCallBack;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A message of the shop's message centre, as the API sends it. The older message screens keep
 * messages in the local database (MimiApplication.getDb(); its simple fields, keyed by _id, with
 * createdSec and eventParamsJson holding created and event_params) and read them back through the
 * methods at the end; type "3" marks an event message.
 */
public class Message implements Serializable {
    private String _id;
    private String title;
    private String content;
    private String type;
    private String category;
    private String url;
    private String event;
    /**
     * eventParamsJson is the flat text kept in the database, while event_params is the parsed
     * form; event_params is typed Object so that any JSON shape fits.
     */
    private String eventParamsJson;
    private int is_read;
    /**
     * createdSec is the flat seconds value that getMessages sorts on; 0 means unset, and
     * getCreatedSec then reads created instead.
     */
    private long createdSec;
    private Object event_params;
    private Created created;
    private int display_category;
    private int has_notice;
    private Notice notice;
    private int dialog_type;
    private String dialog_img_url;
    /**
     * dialog_skip_times and dialog_skip_count are separate ints, and nothing here compares them or
     * advances the count.
     */
    private int dialog_skip_times;
    private int dialog_skip_count;
    private Created start_time;
    private Created end_time;
    private int page_tip_type;
    private PageTipPage page_tip_page;
    private int page_tip_close;
    private String page_tip_content;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    /** The event parameters as JSON: the stored text, or else event_params written as JSON. */
    public String getEventParamsJson() {
        // event_params is serialized only when no stored text exists. The result is rebuilt with a
        // new Gson on each such call and is not cached in eventParamsJson. If both are null, the
        // method returns null.
        if (eventParamsJson == null && event_params != null) {
            return new Gson().toJson(event_params);
        }
        return eventParamsJson;
    }

    public void setEventParamsJson(String eventParamsJson) {
        this.eventParamsJson = eventParamsJson;
    }

    public Object getEvent_params() {
        return event_params;
    }

    public void setEvent_params(Object event_params) {
        this.event_params = event_params;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    /** The creation time in seconds: the stored value, or else created's. */
    public long getCreatedSec() {
        // A stored time of exactly 0 cannot be told apart from "unset". For example, createdSec 0
        // with created.getSec() 1500 gives 1500, while createdSec 1200 gives 1200 whatever created
        // holds.
        if (createdSec == 0 && created != null) {
            return created.getSec();
        }
        return createdSec;
    }

    public void setCreatedSec(long createdSec) {
        this.createdSec = createdSec;
    }

    public Created getCreated() {
        return created;
    }

    public void setCreated(Created created) {
        this.created = created;
    }

    public int getDisplay_category() {
        return display_category;
    }

    public void setDisplay_category(int display_category) {
        this.display_category = display_category;
    }

    public int getHas_notice() {
        return has_notice;
    }

    public void setHas_notice(int has_notice) {
        this.has_notice = has_notice;
    }

    public Notice getNotice() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public int getDialog_type() {
        return dialog_type;
    }

    public void setDialog_type(int dialog_type) {
        this.dialog_type = dialog_type;
    }

    public String getDialog_img_url() {
        return dialog_img_url;
    }

    public void setDialog_img_url(String dialog_img_url) {
        this.dialog_img_url = dialog_img_url;
    }

    public int getDialog_skip_times() {
        return dialog_skip_times;
    }

    public void setDialog_skip_times(int dialog_skip_times) {
        this.dialog_skip_times = dialog_skip_times;
    }

    public int getDialog_skip_count() {
        return dialog_skip_count;
    }

    public void setDialog_skip_count(int dialog_skip_count) {
        this.dialog_skip_count = dialog_skip_count;
    }

    public Created getStart_time() {
        return start_time;
    }

    public void setStart_time(Created start_time) {
        this.start_time = start_time;
    }

    public Created getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Created end_time) {
        this.end_time = end_time;
    }

    public int getPage_tip_type() {
        return page_tip_type;
    }

    public void setPage_tip_type(int page_tip_type) {
        this.page_tip_type = page_tip_type;
    }

    public PageTipPage getPage_tip_page() {
        return page_tip_page;
    }

    public void setPage_tip_page(PageTipPage page_tip_page) {
        this.page_tip_page = page_tip_page;
    }

    public int getPage_tip_close() {
        return page_tip_close;
    }

    public void setPage_tip_close(int page_tip_close) {
        this.page_tip_close = page_tip_close;
    }

    public String getPage_tip_content() {
        return page_tip_content;
    }

    public void setPage_tip_content(String page_tip_content) {
        this.page_tip_content = page_tip_content;
    }

    /**
     * The stored messages (the old screens' local database), newest first, count of them from
     * offset from. callBack gets a list (empty on a database error) on the main thread.
     */
    public void getMessages(final int from, final int count, final OnObjectCallBack callBack) {
        // doInBackground runs on a worker thread and onPostExecute on the main thread, so callBack
        // runs on the UI thread; a new task is created and started on each call.
        new AsyncTask<String, String, Object>() {
            @Override
            protected Object doInBackground(String... params) {
                ArrayList<Message> page = new ArrayList<>();
                try {
                    // The whole table is loaded and sorted by createdSec in descending order, and
                    // the page is then sliced from it in memory.
                    List<Message> messages = MimiApplication.getDb().findAll(Message.class, "createdSec DESC");
                    // The bounds clamp the window. For example, from 20 and count 10 on 25 rows
                    // gives rows 20 to 24. A negative from starts at 0 but still stops at from +
                    // count, so from -3 and count 10 gives rows 0 to 6.
                    for (int i = Math.max(from, 0); i < messages.size() && i < from + count; i++) {
                        page.add(messages.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When the query throws, the page built so far (empty) is returned, so failure
                // still reaches onSuccess and never onFailed.
                return page;
            }

            @Override
            protected void onPostExecute(Object o) {
                // The result is an ArrayList<Message> passed as Object, and callers must cast it.
                callBack.onSuccess(o);
            }
        }.execute();
    }

    /** Marks every stored message read. context is unused. */
    public void readAllMessage(Context context) {
        // The method returns at once and no callback reports completion, so an unread count taken
        // straight afterwards may still include these messages.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Each unread row is loaded, set to 1 and updated one at a time rather than in
                    // a single statement. If an exception occurs partway, earlier rows stay marked
                    // read and later ones stay unread.
                    for (Message message : MimiApplication.getDb().findAllByWhere(Message.class, "is_read=0")) {
                        message.setIs_read(1);
                        MimiApplication.getDb().update(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /** Marks the stored message with this id read. context is unused. */
    public void readMessageById(Context context, final String id) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The arguments go id first and class second here, the reverse of the
                    // getDbManager().findById call in InsuranceOrderMsg.
                    Message message = MimiApplication.getDb().findById(id, Message.class);
                    // An unknown id changes nothing and reports nothing.
                    if (message != null) {
                        message.setIs_read(1);
                        MimiApplication.getDb().update(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /** The number of unread stored messages, handed to callBack.onSuccess. */
    public void getUnReadCnt(OnObjectCallBack callBack) {
        countUnread(false, callBack);
    }

    /** The number of unread stored event messages (type "3"), handed to callBack.onSuccess. */
    public void getUnReadEventCnt(OnObjectCallBack callBack) {
        countUnread(true, callBack);
    }

    /**
     * Both counters share this method: eventsOnly adds type='3' to the filter. The count is the
     * size of the list of matching rows, so every matching row is loaded just to be counted.
     */
    private void countUnread(final boolean eventsOnly, final OnObjectCallBack callBack) {
        new AsyncTask<String, String, Object>() {
            @Override
            protected Object doInBackground(String... params) {
                try {
                    // The int size is autoboxed to an Integer. The null returned from the catch is
                    // the failure marker that onPostExecute checks.
                    return MimiApplication.getDb().findAllByWhere(Message.class,
                            eventsOnly ? "is_read=0 AND type='3'" : "is_read=0").size();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                // Only null (a thrown query) goes to onFailed, and it receives an empty message
                // string. A count of 0 is a success and goes to onSuccess.
                if (o == null) {
                    callBack.onFailed("");
                } else {
                    callBack.onSuccess(o);
                }
            }
        }.execute();
    }

    /** The title and text of the system notification shown for a pushed message. */
    public static class Notice implements Serializable {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /** The page on which a message is shown as a tip bar, named by its alias. */
    public static class PageTipPage implements Serializable {
        private String alias;

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }
    }
}
