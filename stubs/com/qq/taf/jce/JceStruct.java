// Stand-in for the JCE (Tars) serialization base class com.qq.taf.jce.JceStruct: a struct writes its
// fields to a JceOutputStream under numeric tags and reads them back from a JceInputStream.
package com.qq.taf.jce;

public abstract class JceStruct implements java.io.Serializable {

    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    /** The struct encoded with strings in UTF-8. */
    public byte[] toByteArray() {
        return toByteArray("UTF-8");
    }

    /** The struct encoded with strings in the given charset. */
    public byte[] toByteArray(String encoding) {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encoding);
        writeTo(os);
        return os.toByteArray();
    }
}
