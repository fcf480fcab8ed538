package com.tencent.gamematrix.gubase.router;

/**
 * The query names of one route whose values are int, long or boolean extras; any other query
 * value is passed as a String.
 */
public class ExtraTypes {

    public static final int STRING = 0;
    public static final int INT = 1;
    public static final int LONG = 2;
    public static final int BOOLEAN = 3;

    private String[] intExtra = new String[0];
    private String[] longExtra = new String[0];
    private String[] booleanExtra = new String[0];

    public void setIntExtra(String[] names) {
        intExtra = names;
    }

    public void setLongExtra(String[] names) {
        longExtra = names;
    }

    public void setBooleanExtra(String[] names) {
        booleanExtra = names;
    }

    public int getType(String name) {
        if (contains(intExtra, name)) {
            return INT;
        }
        if (contains(longExtra, name)) {
            return LONG;
        }
        if (contains(booleanExtra, name)) {
            return BOOLEAN;
        }
        return STRING;
    }

    private static boolean contains(String[] names, String name) {
        for (String n : names) {
            if (n.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
