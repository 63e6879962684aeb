/*
 * Base for fragments that use a view binding: it inflates the binding in onCreateView and exposes
 * it to subclasses. It also finds a shared load overlay by id inside the inflated root. loading,
 * loadFail and loadSuccess switch that overlay between a spinner, a failure panel and hidden, and
 * in layouts lacking those ids the calls change nothing. The dialog helpers forward to the hosting
 * activity when it is a BaseBindingActivity.
 */
package com.elmerio.xichelapp.fragment3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewbinding.ViewBinding

import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.activity3.BaseBindingActivity
import com.elmerio.xichelapp.utils.StringUtils
import com.elmerio.xichelapp.utils.ViewBindingUtil

import pl.droidsonroids.gif.GifImageView

abstract class BaseBindingFragment<VB : ViewBinding> : BaseFragment() {

    //成为了全局变量，可在继承该类的子类中直接使用
    lateinit var binding: VB

    /**
     * Any of these stays null when the layout lacks the id, which is why every use goes through a
     * safe call.
     */
    private var rlLoad: View? = null
    private var gifLoading: GifImageView? = null
    private var rlFail: View? = null
    private var tvLoadFailText1: TextView? = null
    private var tvLoadFailText2: TextView? = null
    private var tvLoadFailButton: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is assigned here, so subclasses may use it only from this point on. Reading the
        // lateinit property earlier throws.
        binding = ViewBindingUtil.inflateWithGeneric(this, inflater)
        gifLoading = binding.root.findViewById(R.id.load_loading)
        rlLoad = binding.root.findViewById(R.id.rl_load)
        rlFail = binding.root.findViewById(R.id.rl_fail)
        tvLoadFailText1 = binding.root.findViewById(R.id.tv_load_fail_text1)
        tvLoadFailText2 = binding.root.findViewById(R.id.tv_load_fail_text2)
        tvLoadFailButton = binding.root.findViewById(R.id.tv_load_fail_button)
        return binding.root
    }

    fun loading() {
        rlLoad?.visibility = View.VISIBLE
        gifLoading?.visibility = View.VISIBLE
        rlFail?.visibility = View.GONE
        // 拦截点击，避免穿透到下层视图
        rlLoad?.setOnClickListener { }
    }

    /**
     * Keeps the overlay up but swaps the spinner for the failure panel. Each blank string hides
     * its view, and a null listener leaves any listener set earlier on the button in place.
     */
    fun loadFail(
        text1: String?,
        text2: String?,
        button: String?,
        listener: View.OnClickListener?
    ) {
        rlLoad?.visibility = View.VISIBLE
        gifLoading?.visibility = View.GONE
        rlFail?.visibility = View.VISIBLE
        if (StringUtils.isBlank(text1)) {
            tvLoadFailText1?.visibility = View.GONE
        } else {
            tvLoadFailText1?.visibility = View.VISIBLE
            tvLoadFailText1?.text = text1
        }
        if (StringUtils.isBlank(text2)) {
            tvLoadFailText2?.visibility = View.GONE
        } else {
            tvLoadFailText2?.visibility = View.VISIBLE
            tvLoadFailText2?.text = text2
        }
        if (StringUtils.isBlank(button)) {
            tvLoadFailButton?.visibility = View.GONE
        } else {
            tvLoadFailButton?.visibility = View.VISIBLE
            tvLoadFailButton?.text = button
        }
        if (listener != null && tvLoadFailButton != null) {
            tvLoadFailButton?.setOnClickListener(listener)
        }
    }

    fun loadSuccess() {
        // Hides only rlLoad. The spinner and rlFail keep their last visibility until the next
        // loading or loadFail call sets them again.
        rlLoad?.visibility = View.GONE
    }

    /**
     * The safe cast makes this do nothing when the fragment is detached or hosted by another
     * activity type.
     */
    protected fun showLoadingDialog(loadingTitle: String) {
        (activity as? BaseBindingActivity<*>)?.showLoadingDialog(loadingTitle)
    }

    protected fun dismissLoadingDialog() {
        (activity as? BaseBindingActivity<*>)?.dismissLoadingDialog()
    }
}
