/*
 * Declares integer task states numbered 1 through 6, from not started to out of date, inside an
 * annotation type.
 */
package com.tencent.mirora.model.bean;

public @interface VersionTaskState {

    int NOT_START = 1;

    int FRONT_NOT_FINISH = 2;

    int WAIT_RECEIVE = 3;

    int CHECK_PROGRESS = 4;

    int FINISHED = 5;

    int OUT_DATED = 6;

}
