/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.mirora.home.discover.gametest.recruit;

public class RecruitManager {
}
