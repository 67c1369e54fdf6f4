package com.obvomex.baselibrary.custompost

/** One post or product row of the list adapters. */
data class AMSPostListValue(
    val itemId: Int = 0,
    val itemTitle: String? = null,
    val itemImageUrl: String? = null,
    val isFeatured: Boolean = false,
    val type: String? = null,
    val stockQuantity: Int = 0,
    val currencySymbol: String? = null,
    val price: String? = null,
    val salePrice: String? = null,
    val onSale: Boolean = false,
    val ratingCount: Int = 0,
    val reviews: String? = null
)
