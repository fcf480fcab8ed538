/*
 * Carries optional mini program event details, and every field may be null.
 */
package com.tencent.pioneer.lite.play

data class ZennoRioWxMiniProgramEvent constructor(
  val appPackageName: String?,
  val title: String?,
  val description: String?,
  val miniProgramId: String?,
  val miniProgramPath: String?
)
