// Rewrites the AARs that are built on the old support library (android.support.*) to AndroidX,
// in place in target/aar, before prepare.sh unzips them: the job Gradle's Jetifier does.
// Run by Maven (pom.xml, phase initialize): java -cp <jetifier jars> Jetify.java <aar dir> <name prefix>...
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) throws Exception {
        File dir = new File(args[0]);
        File[] aars = dir.listFiles((d, name) -> name.endsWith(".aar")
                && Arrays.stream(args, 1, args.length).anyMatch(name::startsWith));
        if (aars == null) return;
        Processor processor = null;
        for (File aar : aars) {
            File stamp = new File(dir, aar.getName() + ".jetified");
            if (stamp.exists() && stamp.lastModified() >= aar.lastModified()) continue;
            if (processor == null) {
                processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                        false, false, false, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
            }
            File out = new File(dir.getParentFile(), "jetifier-out/" + aar.getName());
            out.getParentFile().mkdirs();
            processor.transform2(Collections.singleton(new FileMapping(aar, out)), true, false);
            Files.move(out.toPath(), aar.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Files.write(stamp.toPath(), new byte[0]);
            System.out.println("jetified " + aar.getName());
        }
    }
}
