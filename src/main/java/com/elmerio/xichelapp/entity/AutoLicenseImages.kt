/*
 * Holds one image's URL, capture time and watermark text as a serializable value.
 */
package com.elmerio.xichelapp.entity

import java.io.Serializable

data class AutoLicenseImages(
    val image_url: String,
    val take_date: Created,
    val water_mark: String
) : Serializable
