/*
 * Maps installer result codes to user-facing Chinese messages. Code 1 means success, -1 to -25 and
 * -100 to -115 are specific failures, and any code not listed, including 0 and -114, yields the
 * generic unknown-error text.
 */
package app.install.message;

/**
 * Message for error
 *
 */
public class InstallErrorMessages {

    /**
     * Pure lookup with no side effects; every input returns a non-null message, so callers can
     * show the result directly.
     */
    public static String getErrorMessage(int errorCode) {
        String apkInstallerErrorMessage;
        switch (errorCode) {
            // Although the method is named for errors, 1 maps to the install-succeeded text, so
            // the message alone does not tell success from failure.
            case 1:
                apkInstallerErrorMessage = "安装成功";
                break;
            // Codes -1 to -25 form an unbroken run, each with its own text, from an existing
            // install (-1) to a refused downgrade (-25).
            case -1:
                apkInstallerErrorMessage = "已有安装";
                break;
            case -2:
                apkInstallerErrorMessage = "无效的APK包，解析失败";
                break;
            case -3:
                apkInstallerErrorMessage = "无效的APK地址，可能是空间不足";
                break;
            case -4:
                apkInstallerErrorMessage = "剩余空间不足";
                break;
            case -5:
                apkInstallerErrorMessage = "已安装同名安装包";
                break;
            case -6:
                apkInstallerErrorMessage = "共享用户不存在";
                break;
            // -7 and -8 both concern signatures: -7 against the installed version, -8 against the
            // shared user.
            case -7:
                apkInstallerErrorMessage = "与已安装版本签名不一致";
                break;
            case -8:
                apkInstallerErrorMessage = "共享用户安装版本签名不一致";
                break;
            case -9:
                apkInstallerErrorMessage = "缺少共享库";
                break;
            case -10:
                apkInstallerErrorMessage = "共享库不存在";
                break;
            case -11:
                apkInstallerErrorMessage = "DEXOPT失败";
                break;
            case -12:
                apkInstallerErrorMessage = "当前系统版本过低";
                break;
            case -13:
                apkInstallerErrorMessage = "已有安装在进行中";
                break;
            case -14:
                apkInstallerErrorMessage = "当前系统版本太新";
                break;
            case -15:
                apkInstallerErrorMessage = "用于测试";
                break;
            case -16:
                apkInstallerErrorMessage = "当前系统CPU不兼容";
                break;
            case -17:
                apkInstallerErrorMessage = "当前系统缺少所需Feature";
                break;
            case -18:
                apkInstallerErrorMessage = "外置存储无法访问";
                break;
            case -19:
                apkInstallerErrorMessage = "无法安装到指定安装位置";
                break;
            case -20:
                apkInstallerErrorMessage = "当前存储无法使用";
                break;
            case -21:
                apkInstallerErrorMessage = "校验超时";
                break;
            case -22:
                apkInstallerErrorMessage = "校验失败";
                break;
            case -23:
                apkInstallerErrorMessage = "安装包已被修改";
                break;
            case -24:
                apkInstallerErrorMessage = "安装UID已改变";
                break;
            case -25:
                apkInstallerErrorMessage = "不能降级安装";
                break;
            // A second run starts at -100 and covers parsing, signature and package-name problems.
            case -100:
                apkInstallerErrorMessage = "解析APK失败";
                break;
            case -101:
                apkInstallerErrorMessage = "无效的APK配置文件";
                break;
            case -102:
                apkInstallerErrorMessage = "安装时遇到未知异常";
                break;
            case -103:
                apkInstallerErrorMessage = "找不到签名";
                break;
            case -104:
                apkInstallerErrorMessage = "签名不一致";
                break;
            // -104 and -105 both describe signatures but keep separate texts, mismatched versus
            // wrong.
            case -105:
                apkInstallerErrorMessage = "签名不对";
                break;
            case -106:
                apkInstallerErrorMessage = "无效的安装包名";
                break;
            case -107:
                apkInstallerErrorMessage = "无效的安装Share ID";
                break;
            // -108 and -109 fall through to one branch and reuse the invalid-config text of -101.
            case -108:
            case -109:
                apkInstallerErrorMessage = "无效的APK配置文件";
                break;
            case -110:
                apkInstallerErrorMessage = "安装时遇到系统错误";
                break;
            case -111:
                apkInstallerErrorMessage = "用户限制了安装";
                break;
            case -112:
                apkInstallerErrorMessage = "重复的权限声明";
                break;
            case -113:
                apkInstallerErrorMessage = "找不到匹配的CPU架构";
                break;
            // -114 has no case, so it lands in the default branch below.
            case -115:
                apkInstallerErrorMessage = "安装内部错误";
                break;
            // Anything unlisted, including positive codes other than 1, gets the unknown-error
            // text.
            default:
                apkInstallerErrorMessage = "未知错误";
                break;
        }
        return apkInstallerErrorMessage;
    }
}
