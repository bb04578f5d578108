/*
 * Stand-in for com.nathanbui.crypter's exception (see SecurityManager.kt).
 */
package com.nathanbui.crypter.base64

class CryptoException(message: String) : Exception(message)
