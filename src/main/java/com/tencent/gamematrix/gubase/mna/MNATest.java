/*
 * Debug helper that prints a string to standard output after a dashed prefix.
 */
package com.tencent.gamematrix.gubase.mna;

public class MNATest {
    public static void print(String s) {
        System.out.println("------------" + s);
    }
}
