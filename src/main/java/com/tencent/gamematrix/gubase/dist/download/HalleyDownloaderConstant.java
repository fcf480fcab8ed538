/*
 * Maps numeric download error codes to user-facing Chinese messages for the Halley downloader. The
 * constants are the negative codes that convert produces from a non-positive raw result, and
 * getErrorMsg turns one of them into a message. A caller is expected to pass a raw result through
 * convert first and then pass the converted code to getErrorMsg.
 */
package com.tencent.gamematrix.gubase.dist.download;

/**
 * Halley 下载错误码与提示文案的转换
 */
public class HalleyDownloaderConstant {

    /**
     * Every code here lies between -21072 and -21001, but declaration order is not numeric order,
     * so compare values rather than neighbours when adding one. A value shared by two constants
     * that are both case labels in getErrorMsg would fail to compile.
     */
    public final static int E_KnownLengthCheckFail = -21010;
    public final static int E_Content_Is_HtmlPage = -21011;
    public final static int E_Space_Not_Enough = -21012;
    public final static int E_Create_File_On_ReadOnly_FS = -21013;
    public final static int E_Delete_File_On_Downloading = -21014;
    public final static int E_No_Network = -21015;
    public final static int E_Ping_Fail = -21016;
    public final static int E_Write_Data_On_ReadOnly_FS = -21017;
    public final static int E_SaveDir_Invalid = -21018;
    public final static int E_Cancel_On_OOM = -21019;
    public final static int E_Overload_Max_Redirect = -21001;
    public final static int E_Exception = -21028;
    public final static int E_IOException = -21027;
    public final static int E_SocketException = -21026;
    public final static int E_SocketTimeoutException = -21025;
    public final static int E_ConnectException = -21024;
    public final static int E_ConnectTimeoutException = -21023;
    public final static int E_ClientProtocolException = -21022;
    public final static int E_HttpHostConnectException = -21030;
    public final static int E_UnknownHostException = -21029;
    /**
     * Distinct from E_Space_Not_Enough (-21012). Each of the two has its own message in
     * getErrorMsg, one naming internal storage and one naming storage in general.
     */
    public final static int E_Phone_Space_Full = -21040;  //手机空间满
    public final static int E_Detect_Fail = -21041;  //探测错误
    public final static int E_Etag_Check_Fail = -21044;  //ETag验证错误
    public final static int E_TotalLen_Check_Fail = -21043;  //httpEntiy.getContentLen与Range总长不一致错误
    public final static int E_Set_File_Len_Fail = -21045;
    public final static int E_SDCard_Not_Ready = -21046;
    public final static int E_Save_Dir_Not_Exists = -21047;
    public final static int E_Create_File_Error = -21049;
    public final static int E_Write_Data_Error = -21050;
    public final static int E_URL_INVALID = -21051;
    public final static int E_PhoneCallMode = -21052;  //手机通话模式，下载错误
    public final static int E_ParseContentRangeFail = -21054; //解析Content-Range错误
    public final static int E_NoContentLengthHeader = -21055; //HttpHead中没有Content-Length错误
    public final static int E_ParseContentLengthFail = -21056; //解析Content-Length错误
    public final static int E_WapLengthLimited = -21059; //Wap网络下载限制错误
    public final static int E_NoLocationOnRedirect = -21058; //重定向页面获取不到location地址
    public final static int E_Http_Exception = -21048; //httpException
    public final static int E_NormalRedirect = -21057; //normalRedirect
    public final static int E_Feature_Verify_Fail = -21060; //文件特征码校验失败
    public final static int E_Client_Fail = -21061; //创建http客户端错误
    public final static int E_Read_Unfinish = -21062; //读取输入流未完成
    public final static int E_FeatureReqFileLengthCheckFail = -21063; //获取FileFeature包的请求文件总长不合法
    public final static int E_SectionDataReqFileLengthCheckFail = -21064; //获取FileSectionData的请求文件总长不合法
    public final static int E_Range_Not_Satisfiable = -21065; //Range_Not_Satisfiable
    public final static int E_Request_Abort = -21066; //请求终止
    public final static int E_NotSupportRange = -21053; //不支持分片
    public final static int E_Excute_Direct_Transport_Fail = -21067;
    public final static int E_VerifyLastModified_Fail = -21068;
    public final static int E_Inner_Fail = -21069;
    public final static int E_Http_Throwable = -21070;
    public final static int E_Miss_Permission = -21071;
    public final static int E_Rename_Fail = -21072;   //重命名失败



    /**
     * Expects a code in the form convert returns. For example, getErrorMsg(-21029) matches
     * E_UnknownHostException and yields the generic network message. An unconverted value such as
     * -29 matches no case and falls to the default text.
     */
    public static String getErrorMsg(int httpRetCode){

        String msg;
        switch (httpRetCode) {
            case E_Detect_Fail:
                msg = "无法获取下载文件信息";
                break;

            case E_Phone_Space_Full:
                msg = "手机内置存储容量不足，请清理手机内置存储容量后重试";
                break;

            // Transport, DNS, redirect and generic exception failures all collapse into one
            // "network error, retry" text, so the message alone cannot tell these causes apart.
            case E_IOException:
            case E_ConnectTimeoutException:
            case E_SocketTimeoutException:
            case E_SocketException:
            case E_Exception:
            case E_ClientProtocolException:
            case E_ConnectException:
            case E_HttpHostConnectException:
            case E_UnknownHostException:
            case E_Ping_Fail:
            case E_Overload_Max_Redirect:
            case E_Http_Throwable:
            case E_WapLengthLimited:
            case E_NoLocationOnRedirect:
            case E_NormalRedirect:
            case E_Http_Exception:
                msg = "网络异常，请重试";
                break;
            case E_SaveDir_Invalid:
                msg = "下载路径异常，请检测手机存储可用或重启后重试";
                break;
            case E_No_Network:
                msg = "无网络，请检测网络连接正常后重试";
                break;
            case E_Write_Data_On_ReadOnly_FS:
            case E_Create_File_On_ReadOnly_FS:
                msg = "存储只读，无法下载，请检测是否开启下载权限或重启后重试";
                break;

            case E_Delete_File_On_Downloading:
                msg = "下载中文件被删除，请重试";
                break;

            case E_Space_Not_Enough:
                msg = "存储容量不足，请清理存储容量后重试";
                break;

            case E_Content_Is_HtmlPage:
                msg = "下载链接是html页面，请稍后重试";
                break;

            case E_KnownLengthCheckFail:
                msg = "已下载文件长度校验失败，请重试";
                break;


            // An ETag mismatch and a total-length mismatch are both treated as the remote file
            // having changed, so the message tells the user to clear the partial file.
            case E_Etag_Check_Fail:
            case E_TotalLen_Check_Fail:
                msg = "下载文件已被更改，请重新启动App并清除下载文件后重试";
                break;

            case E_Set_File_Len_Fail:
                msg = "下载文件长度设置失败";
                break;

            case E_Save_Dir_Not_Exists:
                msg = "下载路径不存在";
                break;

            case E_SDCard_Not_Ready:
                msg = "手机外置存储或SD卡不可用，请检查手机外置存储或SD卡可用后重试";
                break;

            case E_Create_File_Error:
            case E_Write_Data_Error:
                msg = "下载文件发生异常";
                break;

            case E_URL_INVALID:
                msg = "无效的下载链接，请退出后重新进入重试";
                break;

            case E_PhoneCallMode:
                msg = "通话导致下载错误，请重试";
                break;

            // Missing or unparsable Content-Length or Content-Range headers, and missing range
            // support, are reported as a server fault.
            case E_NotSupportRange:
            case E_NoContentLengthHeader:
            case E_ParseContentLengthFail:
            case E_ParseContentRangeFail:
                msg = "服务器异常，请重试";
                break;

            case E_Feature_Verify_Fail:
                msg = "文件特征码校验失败，请清除下载文件重试";
                break;

            case E_Cancel_On_OOM:
                msg = "内存不足，请先清理内存后重试";
                break;

            case E_Rename_Fail:
                msg = "重命名失败";
                break;

            case E_Miss_Permission:
                msg = "腾讯先锋App无法获取网络权限，请检查腾讯先锋App网络权限后重试";
                break;
            // Reached by every constant without its own case, such as E_Inner_Fail,
            // E_Range_Not_Satisfiable, E_Request_Abort or E_Client_Fail. Any positive value and
            // any unconverted code also land here.
            default:
                msg = "下载错误，错误原因请至FAQ页面查询";
        }


        return msg;


    }

    /**
     * Shifts a non-positive raw result into the -21xxx space: convert(-29) gives -21029
     * (E_UnknownHostException), and convert(0) gives -21000, which matches no constant. Positive
     * results pass through unchanged, and getErrorMsg then treats them with its default message.
     */
    public static int convert(int result){
        if (result <= 0){
            return (result - 21000);
        } else {
            return result;
        }
    }

}
