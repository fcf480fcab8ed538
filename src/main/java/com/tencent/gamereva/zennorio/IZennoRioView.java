/*
 * Empty interface for a cloud-game view; it declares no methods.
 */
package com.tencent.gamereva.zennorio;

public interface IZennoRioView {
}
