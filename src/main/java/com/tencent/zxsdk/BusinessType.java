package com.tencent.zxsdk;

/**
 * The kinds of verification that the flow offers: reading an ID card, comparing a face with the
 * card's photo, and the living-person check.
 */
public enum BusinessType {
    EIdcardOcr,
    EFaceRecognition,
    ELivingDetection
}
