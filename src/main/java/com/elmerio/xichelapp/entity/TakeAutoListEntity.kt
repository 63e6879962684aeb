/*
 * Immutable list-row record with the detail entity's fields except location and source.
 */
package com.elmerio.xichelapp.entity

import java.io.Serializable

/**
 * Serializable lets a whole row pass through standard Java serialization.
 */
data class TakeAutoListEntity(
    val _id: String,
    val auto_license: AutoLicense,
    val auto_license_images: AutoLicenseImages,
    val created: Created,
    val mobile: String,
    val mobile_images: AutoLicenseImages,
    val shop: Shop,
    val take_address: String,
    val vin_code: String,
    val vin_code_images: AutoLicenseImages
) : Serializable
