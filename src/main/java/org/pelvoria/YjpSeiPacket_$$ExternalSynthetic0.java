package org.pelvoria;

// $FF: synthetic class
public class YjpSeiPacket_$$ExternalSynthetic0 {
}
