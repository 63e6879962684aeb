/*
 * Shows a help catalog in a ListView. The view is inflated in onCreateView, then onViewCreated
 * calls initView, which looks up the list and the empty view and starts a DPUtils request. The
 * success and failure callbacks both feed bindingAdapter. That method builds the adapter on its
 * first call and attaches the empty view, so the list shows it when there are no rows.
 */
package com.elmerio.xichelapp.fragment3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import androidx.fragment.app.Fragment

import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.adapter3.UserHelpAdapter
import com.elmerio.xichelapp.callback.ResultCallback
import com.elmerio.xichelapp.entity.UserHelp
import com.elmerio.xichelapp.utils.DPUtils

class UseHelpCatalogFragment : Fragment() {
    private var mAdapter: UserHelpAdapter? = null
    private lateinit var listView: ListView
    private lateinit var emptyView: View
    private lateinit var rootView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_use_help_catalog, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun initView() {
        // initView reads rootView, so it can only run after onCreateView has assigned it;
        // onViewCreated keeps that order.
        listView = rootView.findViewById<ListView>(R.id.lv_help_catalog)!!
        emptyView = rootView.findViewById<View>(R.id.include_empty_view)!!
        loadUseHelpData()
    }

    private fun loadUseHelpData() {
        DPUtils.getUseHelpCatalog(context, 1, 1, object : ResultCallback<List<UserHelp>> {
            override fun onResult(result: List<UserHelp>?) {
                bindingAdapter(result)
            }

            override fun onFailure(code: Int, error: String?) {
                bindingAdapter(null)
            }

        })
    }

    /**
     * Only the first call hands a list to the adapter; a later call passes no new list and only
     * calls notifyDataSetChanged on the existing adapter. A null result, as onFailure sends, gives
     * the adapter no rows, so the ListView shows emptyView.
     */
    fun bindingAdapter(result: List<UserHelp>?) {
        if (null == mAdapter) {
            mAdapter = UserHelpAdapter(context, result)
            listView.adapter = mAdapter
            listView.emptyView = emptyView
        } else {
            mAdapter!!.notifyDataSetChanged()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            UseHelpCatalogFragment().apply {

            }
    }
}
