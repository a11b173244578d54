/*
 * Exception whose message names the product id that was not found.
 */
package com.talrinex.internal

class ProductNotFoundException(productId: String) : SdkException("Product not found: $productId")
