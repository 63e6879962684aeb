/*
 * Shows one switch for ad article recommendations, reads its state from the application cache
 * under "ad_article_switch", and writes every toggle back to that key.
 */
package com.elmerio.xichelapp.activity3

import android.os.Bundle
import com.elmerio.xichelapp.application.MimiApplication
import com.elmerio.xichelapp.databinding.ActivityAdSettingBinding

class ADSettingActivity : BaseBindingActivity<ActivityAdSettingBinding>()  {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initTitle("广告推荐服务")

        // Nothing is cached until 营销's articles first load, which take it as on.
        val ad: Boolean = MimiApplication.getCache().getAsObject("ad_article_switch") as Boolean? ?: true

        binding.sbAdArticle.isChecked = ad

        // The listener is attached after the initial state is set, so restoring the saved value
        // does not write it back to the cache.
        binding.sbAdArticle.setOnCheckedChangeListener { _, isChecked ->
            MimiApplication.getCache().put("ad_article_switch", isChecked)
        }

    }
}
