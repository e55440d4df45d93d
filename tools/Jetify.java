// Build tool: rewrites support-library AARs to AndroidX. Run as `java -cp 'target/jetifier/*' tools/Jetify.java in.aar out.aar ...`.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Rewrites the library archives named on the command line by pairing the arguments into
 * input-to-output file mappings, building a Jetifier processor from the library's default
 * configuration, and handing it every mapping in one call.
 */
public class Jetify {
    public static void main(String[] args) {
        Set<FileMapping> files = new HashSet<>();
        // Arguments are taken two at a time, so with an odd count the last argument is ignored.
        for (int i = 0; i + 1 < args.length; i += 2) {
            files.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        }
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, false, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        // All mappings go through in one call; with fewer than two arguments the set is empty.
        processor.transform2(files, false, false);
    }
}
