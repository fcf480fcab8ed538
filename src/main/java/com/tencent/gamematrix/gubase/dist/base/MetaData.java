package com.tencent.gamematrix.gubase.dist.base;

/**
 * data to process
 */
public class MetaData {
    /**
     * meta data id
     */
    public Long id = 0L;


    /**
     * A new instance whose id is 0.
     */
    public static MetaData create() {
        return new MetaData();
    }
}
