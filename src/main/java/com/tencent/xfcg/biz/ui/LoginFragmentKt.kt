/*
 * Log tag, bundle argument key and request code for login authorization.
 */
package com.tencent.xfcg.biz.ui

private const val TAG = "LoginFragment"

private const val ARG_PARAMS = "arg.params"

private const val REQ_AUTH = 234
