/*
 * An exception that only carries an optional message and adds no state.
 */
package com.tencent.mirora.gamedetail.single

class NoQualification(message: String?) : Exception(message) {
}
