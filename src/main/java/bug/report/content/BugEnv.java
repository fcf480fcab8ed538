/*
 * Converts the environment fields inherited from BaseEnvBean to and from JSON with Gson.
 */
package bug.report.content;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.gamematrix.gubase.util.base.BaseEnvBean;

public class BugEnv extends BaseEnvBean {
    public static String toJson(BugEnv env) {
        Gson gson = new Gson();
        return gson.toJson(env);
    }

    /**
     * Malformed JSON yields an empty BugEnv instead of throwing, while null or empty input makes
     * Gson return null, which is passed on.
     */
    public static BugEnv fromJson(String content) {
        BugEnv env;
        try {
            Gson gson = new Gson();
            env = gson.fromJson(content, BugEnv.class);
        } catch (JsonSyntaxException e) {
            env = new BugEnv();
        }
        return env;
    }
}
