/*
 * Empty class: it declares no fields, methods or state.
 */
package com.tencent.gamematrix.gubase.dist;

public class AppDistLog
{
}
