/*
 * Empty class declaring no fields, constructors or methods.
 */
package com.tencent.gamereva.zennorio;

public class ZennoRioPrinter {
}
