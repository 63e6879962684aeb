/*
 * Lists help videos in a RecyclerView, taking its layout and views from the xUtils ContentView and
 * ViewInject annotations. onViewCreated shows a loading dialog and asks DPUtils for the catalog
 * with arguments 1 and 3. Success and failure both end in bindingAdapter, which closes the dialog,
 * creates or refreshes the adapter and switches between the list and the empty view. Tapping an
 * item opens VideoPlayActivity with that item's content passed under the key video_uri.
 */
package com.elmerio.xichelapp.fragment3

import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.activity3.BaseActivity
import com.elmerio.xichelapp.activity3.VideoPlayActivity
import com.elmerio.xichelapp.adapter3.UseHelpVideo2Adapter
import com.elmerio.xichelapp.callback.ResultCallback
import com.elmerio.xichelapp.entity.UserHelp
import com.elmerio.xichelapp.utils.DPUtils
import com.elmerio.xichelapp.view.DialogView

import org.xutils.view.annotation.ContentView
import org.xutils.view.annotation.ViewInject

@ContentView(value = R.layout.fragment_use_help_video)
class UseHelpVideo2Fragment : BaseFragment() {
    @ViewInject(R.id.rv_video_list)
    private lateinit var recyclerView: RecyclerView

    @ViewInject(R.id.include_empty)
    private lateinit var includeEmpty: View
    private var loadingDialog: Dialog? = null
    private var mAdapter: UseHelpVideo2Adapter? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestData()
    }

    private fun requestData() {
        showLoading()
        DPUtils.getUseHelpCatalog(context, 1, 3, object : ResultCallback<List<UserHelp>> {
            override fun onResult(result: List<UserHelp>?) {
                bindingAdapter(result)
            }

            override fun onFailure(code: Int, error: String?) {
                bindingAdapter(null)
            }
        })
    }

    private fun bindingAdapter(list: List<UserHelp>?) {
        hideLoading()
        // The click listener is set only once, when the adapter is first made; later loads keep it
        // and replace the data through refreshData.
        if (mAdapter == null) {
            mAdapter = UseHelpVideo2Adapter(context, list, recyclerView)
            recyclerView.adapter = mAdapter
            mAdapter?.setWhenItemClickListener({ position, _ ->
                val map = HashMap<String, String>()
                val videoUrl =
                    mAdapter?.getItem(position)!!.content
                map["video_uri"] = videoUrl
                (activity as BaseActivity).openActivity(
                    VideoPlayActivity::class.java,
                    map
                )
            })
        } else {
            mAdapter!!.refreshData(list)
        }
        // Null and empty lists are treated alike, so a failed request shows includeEmpty and hides
        // the RecyclerView.
        includeEmpty.visibility =
            if (list == null || list.isEmpty()) View.VISIBLE else View.GONE
        recyclerView.visibility =
            if (list == null || list.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * hideLoading always sets loadingDialog to null, so the null check below is always true and
     * each call builds a fresh dialog. Calling this twice dismisses the first dialog before
     * showing the second.
     */
    private fun showLoading() {
        hideLoading()
        if (loadingDialog == null) {
            loadingDialog = DialogView.loadingDialog(context, "加载中..")
        }
        if (loadingDialog != null) {
            loadingDialog!!.show()
        }
    }

    /**
     * Also works when no dialog exists. bindingAdapter calls it on every result, so the dialog
     * opened by requestData closes on both success and failure.
     */
    private fun hideLoading() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
        loadingDialog = null
    }

    companion object {
        @JvmStatic
        fun newInstance(): UseHelpVideo2Fragment {
            return UseHelpVideo2Fragment()
        }
    }
}
