// Converts the support-library AARs in one folder to AndroidX with the jetifier-processor API
// (what jetifier-standalone does): java -cp <jetifier-processor's class path> Jetify.java <in> <out>
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class Jetify {

    public static void main(String[] args) {
        Set<FileMapping> files = new HashSet<>();
        File out = new File(args[1]);
        out.mkdirs();
        for (File aar : new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar"))) {
            File to = new File(out, aar.getName());
            if (!to.exists() || to.lastModified() < aar.lastModified()) {
                files.add(new FileMapping(aar, to));
            }
        }
        if (!files.isEmpty()) {
            // Not reversed, not rewriting the support library itself, fallback for unknown types.
            Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                    false, false, true, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS()).transform2(files, true, false);
        }
    }
}
