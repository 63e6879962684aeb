/*
 * Shows a settings reminder web page, loaded from Constants.WX_HOST plus "/pages/setting_remind",
 * inside a Tencent X5 WebView. A loading dialog is shown before the load and dismissed in
 * onPageFinished, which also stretches the WebView to match its parent. The back view pops the
 * navigation stack.
 */
package com.elmerio.xichelapp.fragment3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.navigation.Navigation

import com.elmerio.xichelapp.application.Constants
import com.elmerio.xichelapp.databinding.FragmentBusinessSettingWebviewInstanceBinding
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * 作业设置demo页面
 */

class BusinessSettingWebviewInstanceFragment : BaseBindingFragment<FragmentBusinessSettingWebviewInstanceBinding>() {
    /**
     * Only delegates to the base class, which provides the binding.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = Constants.WX_HOST + "/pages/setting_remind"
        showLoadingDialog("加载中");
        // The client is set before loadUrl, so the finish callback is in place for the first page
        // load.
        binding.wvBusinessSettingDemo.webViewClient = object : WebViewClient() {
            override fun onPageFinished(p0: WebView, p1: String) {
                super.onPageFinished(p0, p1)
                binding.wvBusinessSettingDemo.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                dismissLoadingDialog()
            }
        }
        binding.wvBusinessSettingDemo.loadUrl(url)
        binding.tatBackView.setOnClickListener {
            Navigation.findNavController(binding.root).popBackStack()
        }
    }
}
