/*
 * Matches a version string against a bean's rule: "=" tests list membership, while ">" and "<"
 * compare numerically against the first listed version. Versions are compared segment by segment,
 * with missing trailing segments counting as zero.
 */
package app.config.match;

import com.tencent.gamematrix.gubase.configuration.bean.ConfigScopeBean;

/**
 * 版本匹配
 */
public class VersionRule extends ConfigRule {

    /**
     * 版本比较规则规则：
     * A.x < B.y，返回负值，比如 1.0.0 < 2.0.0、1.0.0 < 1.1.0、1.0.0 < 1.0.1、1.0.1 < 1.0.1.10
     * A.x = B.y，返回0，比如 1.0.0 = 1.0 = 1、 1.0 = 1
     * A.x > B.y，返回正值
     *
     * @return 负值A.x < B.y，返回0 A.x = B.y，返回正值A.x > B.y
     */
    public static int compareVersions(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");

        int i = 0;
        // Shared segments are compared as integers, so 1.10 > 1.9, and the first difference
        // decides; a non-numeric segment throws NumberFormatException.
        while (i < parts1.length && i < parts2.length) {
            int part1 = Integer.parseInt(parts1[i]);
            int part2 = Integer.parseInt(parts2[i]);

            if (part1 < part2) {
                return -1;
            } else if (part1 > part2) {
                return 1;
            }
            i++;
        }
        // version2 比 version1 长
        if (parts2.length > parts1.length) {
            // Extra segments only count when nonzero: 1.0 vs 1.0.0 gives 0, while 1.0 vs 1.0.1
            // gives -1.
            while (i < parts2.length) {
                int part2 = Integer.parseInt(parts2[i]);
                if (part2 != 0) {
                    return -1;
                }
                i++;
            }
        } else if (parts1.length > parts2.length) {
            while (i < parts1.length) {
                int part1 = Integer.parseInt(parts1[i]);
                if (part1 != 0) {
                    return 1;
                }
                i++;
            }
        }
        return 0;
    }

    @Override
    public boolean matches(ConfigScopeBean configItem) {
        if (configItem == null || this.value == null) {
            // With no bean or no value the rule places no restriction, so it matches.
            return true;
        }
        if ("=".equalsIgnoreCase(configItem.rule)) {
            // With "=", a null list matches anything; otherwise the match is on exact strings, so
            // "1.0" does not match "1".
            return configItem.values == null || configItem.values.contains(this.value);
        }
        if (configItem.values == null || configItem.values.size() <= 0) {
            return false;
        }
        int result = compareVersions(this.value, configItem.values.get(0));
        // Any other rule, or equal versions under ">" or "<", gives false.
        return (">".equalsIgnoreCase(configItem.rule) && result > 0) || ("<".equalsIgnoreCase(configItem.rule) && result < 0);
    }
}
