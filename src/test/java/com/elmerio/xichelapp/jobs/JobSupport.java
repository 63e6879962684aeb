package com.elmerio.xichelapp.jobs;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.LaunchSupport;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.SPUtil;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/** What the job tests share: the backend stand-in behind an app signed in as the launcher does it, the held shop, the looper, what is shown. */
final class JobSupport {

    static final String USER = "demo";
    static final String PASSWORD = "demo123";

    private JobSupport() {
    }

    /** Starts the stand-in, points the app at it and signs in with the held account (LaunchSupport.signIn). */
    static BackendStandIn signedIn() throws Exception {
        BackendStandIn backend = LaunchSupport.startBackend(USER, PASSWORD);
        LaunchSupport.signIn(USER, PASSWORD);
        if (String.valueOf(SPUtil.get(RuntimeEnvironment.getApplication(), "appid", "")).isEmpty()) {
            throw new IllegalStateException("not signed in; asked: " + backend.requests());
        }
        return backend;
    }

    /** The shop data the stand-in holds (what its handlers read and change). */
    static JSONObject shop(BackendStandIn backend) {
        return backend.shop();
    }

    /** The element of the held list key whose _id (or uuid) is id, or null. */
    static JSONObject find(JSONObject shop, String key, String id) throws JSONException {
        JSONArray list = BackendStandIn.list(shop, key);
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString("_id").equals(id) || list.getJSONObject(i).optString("uuid").equals(id)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** The element of list whose _id is id, or null. */
    static JSONObject find(JSONArray list, String id) {
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null && id != null && id.equals(item.optString("_id"))) {
                return item;
            }
        }
        return null;
    }

    /** A car the shop holds, as the app parses it from the backend. */
    static UserAuto heldAuto(BackendStandIn backend, int index) throws Exception {
        return new Gson().fromJson(backend.shop().getJSONArray("user_autos").getJSONObject(index).toString(), UserAuto.class);
    }

    /** Runs the main looper (its clock too) while background work such as HTTP finishes, for millis. */
    static void settle(long millis) throws InterruptedException {
        LaunchSupport.settle(millis);
    }

    /** The text of the latest toast: ToastUtil shows it in its own view's "message". */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    /** The first shown view under root whose text is text, or null. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All the texts shown under view, a line each. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Row pos as the list's own adapter binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int pos) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(pos));
        adapter.bindViewHolder(holder, pos);
        return holder.itemView;
    }

    /** Types a count into the open add-and-less number dialog (DialogView.inputAddAndLessDialog) and confirms it. */
    static void answerCountDialog(String count) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_input_2)).setText(count);
        dialog.findViewById(R.id.btn_ok).performClick();
    }
}
