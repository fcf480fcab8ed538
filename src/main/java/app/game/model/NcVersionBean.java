/*
 * Config payload wrapper that exposes only the developer-tag switch.
 */
package app.game.model;

/**
 * nc_version配置返回json
 */
public class NcVersionBean {

    public NcVersionDetail nc_version;

    public static class NcVersionDetail {
        public int iDeveloperSwitch;//开发者标签开关 1开启 0关闭
    }
}
