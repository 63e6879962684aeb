/*
 * Base activity for screens built on a generated view binding. onCreate inflates the binding for
 * the subclass's type argument, sets it as the content view, and then looks up optional loading
 * and failure views by fixed ids. Subclasses call loading, loadFail and loadSuccess to switch that
 * overlay. They call showLoadingDialog and dismissLoadingDialog to manage one reusable loading
 * dialog, which is also dismissed on destroy. Every id lookup is nullable, so in a layout without
 * these views the overlay calls simply do nothing.
 */
package com.elmerio.xichelapp.activity3

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.viewbinding.ViewBinding

import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.utils.StringUtils
import com.elmerio.xichelapp.utils.ViewBindingUtil
import com.elmerio.xichelapp.view.DialogView

import pl.droidsonroids.gif.GifImageView

/**
 * viewBinding基类
 *
 * 适合绝大部分页面
 */
abstract class BaseBindingActivity<VB: ViewBinding>: BaseActivity() {

    /**
     * Set to this activity in onCreate. Subclasses and the separate callback classes use it as the
     * Context for toasts, dialogs and requests.
     */
    lateinit var mContext: Activity
    /**
     * Filled in onCreate from the generic type argument. Reading it before super.onCreate has run
     * throws an uninitialized-property error.
     */
    lateinit var binding: VB
    /**
     * Optional overlay views found by id in initView. Each stays null when the subclass layout
     * does not contain that id, and every use goes through a safe call.
     */
    private var rlLoad: View? = null
    private var rlFail: View? = null
    private var tvLoadFail1: TextView? = null
    private var tvLoadFail2: TextView? = null
    private var tvLoadFailBt: TextView? = null
    private var gifLoading: GifImageView? = null

    /**
     * loading dialog
     */
    private var loadingDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so BaseActivity's own onCreate already sees the new value.
        supportAndroidx = true
        super.onCreate(savedInstanceState)
        // Inflation must come before setContentView and before initView, because initView searches
        // binding.root.
        binding = ViewBindingUtil.inflateWithGeneric(this, layoutInflater)
        setContentView(binding.root)
        mContext = this
        this.initView()
    }

    /**
     * Looks up the shared loading and failure overlay once, so that the load state methods below
     * only toggle visibility.
     */
    private fun initView() {
        /** loading */
        gifLoading = binding.root.findViewById(R.id.load_loading)
        rlLoad = binding.root.findViewById(R.id.rl_load)
        rlFail = binding.root.findViewById(R.id.rl_fail)
        tvLoadFail1 = binding.root.findViewById(R.id.tv_load_fail_text1)
        tvLoadFail2 = binding.root.findViewById(R.id.tv_load_fail_text2)
        tvLoadFailBt = binding.root.findViewById(R.id.tv_load_fail_button)
    }

    /**
     * The title, operator icon and operator text are optional views; a layout that lacks them
     * makes these overrides do nothing.
     */
    override fun initTitle(title: String?) {
        binding.root.findViewById<TextView>(R.id.tv_title)?.apply {
            this.visibility = View.VISIBLE
            this.text = title
        }
    }

    override fun initOperator(operator: Int) {
        binding.root.findViewById<ImageView>(R.id.iv_operator)?.apply {
            // The drawable is probed first, and an id that does not resolve hides the icon. A
            // valid id shows it.
            val drawable = try { resources.getDrawable(operator) } catch (e: android.content.res.Resources.NotFoundException) { null }
            this.visibility = if (drawable == null) View.GONE else View.VISIBLE
            this.setImageResource(operator)
        }
    }

    override fun initOperator(operator: String?) {
        binding.root.findViewById<TextView>(R.id.tv_operator)?.apply {
            this.visibility = View.VISIBLE
            this.text = operator
        }
    }

    /**
     * get data ...
     */
    fun loading() {
        // Shows the overlay with only the spinner and the failure panel hidden. A clickable
        // overlay consumes touches, so views underneath do not react while loading.
        rlLoad?.visibility = View.VISIBLE
        gifLoading?.visibility = View.VISIBLE
        rlFail?.visibility = View.GONE
        rlLoad?.isClickable = true
    }

    /**
     * fail...
     */
    fun loadFail(
        text1: String?, text2: String?,
        button: String?, listener: View.OnClickListener?,
    ) {
        // Shows the same overlay with the failure panel instead of the spinner. Each text and the
        // button are hidden when their argument is blank, so for example (null, "retry", null, l)
        // shows only the second line.
        rlLoad?.visibility = View.VISIBLE
        gifLoading?.visibility = View.GONE
        rlFail?.visibility = View.VISIBLE

        when {
            StringUtils.isBlank(text1) -> tvLoadFail1?.visibility = View.GONE
            else -> {
                tvLoadFail1?.visibility = View.VISIBLE
                tvLoadFail1?.text = text1
            }
        }

        when {
            StringUtils.isBlank(text2) -> tvLoadFail2?.visibility = View.GONE
            else -> {
                tvLoadFail2?.visibility = View.VISIBLE
                tvLoadFail2?.text = text2
            }
        }

        when {
            StringUtils.isBlank(button) -> tvLoadFailBt?.visibility = View.GONE
            else -> {
                tvLoadFailBt?.visibility = View.VISIBLE
                tvLoadFailBt?.text = button
            }
        }

        // A null listener keeps whatever listener an earlier call set on the button.
        listener?.let { tvLoadFailBt?.setOnClickListener(listener) }
    }

    /**
     * success
     */
    fun loadSuccess() {
        rlLoad?.visibility = View.GONE
    }

    fun showLoadingDialog(loadingTitle: String?) {
        // The dialog is built once and reused. Later calls only replace its title text through the
        // tv_title view.
        if (loadingDialog == null) {
            loadingDialog = DialogView.loadingDialog(mContext, loadingTitle)
        } else {
            loadingDialog?.findViewById<TextView>(R.id.tv_title).apply {
                this?.text = loadingTitle
            }
        }
        // Show is skipped while the dialog is already visible, so repeated calls do not show it
        // twice.
        if (!loadingDialog!!.isShowing) loadingDialog?.show()
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps a still-open loading dialog from outliving the destroyed activity.
        dismissLoadingDialog()
    }

}
