/*
 * Immutable detail record of one auto take, holding shop, creator, location, take address and a
 * numeric source.
 */
package com.elmerio.xichelapp.entity

import java.io.Serializable

/**
 * Mobile, license and VIN values each pair with their own AutoLicenseImages field.
 */
data class TakeAutoDetailEntity(
    val _id: String,
    val auto_license: AutoLicense,
    val auto_license_images: AutoLicenseImages,
    val created: Created,
    val location: Location,
    val mobile: String,
    val mobile_images: AutoLicenseImages,
    val shop: Shop,
    val source: Int,
    val take_address: String,
    val vin_code: String,
    val vin_code_images: AutoLicenseImages
) : Serializable
