/*
 * Declares an empty class with no members or behavior.
 */
package com.tencent.mirora.home.video

class RxExtend
