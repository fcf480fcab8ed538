/*
 * Common request envelope that nests the session, app and client structs with two string maps and
 * two int flags under JCE tags 0 to 6. writeTo hands each non-null nested struct to the stream,
 * which serializes it through that struct's own writeTo. readFrom decodes each tag against a
 * static template, so the stream knows which struct or map type to build. The templates are
 * created once in the static block and shared by every instance.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkSession;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public class SLLCommReqInfo extends JceStruct {
    /**
     * Static templates used only as type hints in readFrom; they are not the values stored on an
     * instance.
     */
    static SLLSession cache_Session;
    static SLLAppInfo cache_App_info;
    static SLLClientInfo cache_Client_info;
    static Map<String, String> cache_Cookies;
    static Map<String, String> cache_Comm_params;
    public SLLSession Session = null;
    public SLLAppInfo App_info = null;
    public SLLClientInfo Client_info = null;
    public Map<String, String> Cookies = null;
    public Map<String, String> Comm_params = null;
    /**
     * Is_from_tst and Is_from_fcgi are written unconditionally, so 0 is sent even when they were
     * never set.
     */
    public int Is_from_tst = 0;
    public int Is_from_fcgi = 0;

    public SLLCommReqInfo() {
    }


    public SLLCommReqInfo(SLLSession Session, SLLAppInfo App_info, SLLClientInfo Client_info, Map<String, String> Cookies, Map<String, String> Comm_params, int Is_from_tst, int Is_from_fcgi) {
        this.Session = Session;
        this.App_info = App_info;
        this.Client_info = Client_info;
        this.Cookies = Cookies;
        this.Comm_params = Comm_params;
        this.Is_from_tst = Is_from_tst;
        this.Is_from_fcgi = Is_from_fcgi;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (null != Session) {
            jceOutputStream.write(Session, 0);
        }
        if (null != App_info) {
            jceOutputStream.write(App_info, 1);
        }
        if (null != Client_info) {
            jceOutputStream.write(Client_info, 2);
        }
        if (null != Cookies) {
            jceOutputStream.write(Cookies, 3);
        }
        if (null != Comm_params) {
            jceOutputStream.write(Comm_params, 4);
        }
        jceOutputStream.write(Is_from_tst, 5);
        jceOutputStream.write(Is_from_fcgi, 6);
    }

    static {
        cache_Session = new SLLSession();
        cache_App_info = new SLLAppInfo();
        cache_Client_info = new SLLClientInfo();
        cache_Cookies = new HashMap<>();
        // Each map template holds one empty-string pair so the decoder sees String as both the key
        // and the value type.
        cache_Cookies.put("", "");
        cache_Comm_params = new HashMap<>();
        cache_Comm_params.put("", "");
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The cast is needed because a read with a JceStruct template returns the base type.
        Session = (SLLSession) jceInputStream.read(cache_Session, 0, false);
        App_info = (SLLAppInfo) jceInputStream.read(cache_App_info, 1, false);
        Client_info = (SLLClientInfo) jceInputStream.read(cache_Client_info, 2, false);
        Cookies = (Map<String, String>) jceInputStream.read(cache_Cookies, 3, false);
        Comm_params = (Map<String, String>) jceInputStream.read(cache_Comm_params, 4, false);
        Is_from_tst = jceInputStream.read(Is_from_tst, 5, false);
        Is_from_fcgi = jceInputStream.read(Is_from_fcgi, 6, false);
    }
}
