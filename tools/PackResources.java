/*
 * Rebuilds target/res-pack from scratch. The res tree is copied into resources/package_1/res and
 * the manifest is placed at the top of that folder. It then writes package.json and a public.xml
 * generated from the compiled R class. Finally ARSCLib's ApkModuleXmlEncoder scans the folder and
 * writes resources.apk. R must be on the classpath because Class.forName loads it. public.xml is
 * written after the copy, so it replaces any public.xml that came from the source tree.
 */
import com.reandroid.apk.ApkModuleXmlEncoder;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Packs the manifest and res/ of a source folder into target/resources.apk, giving every
 * resource the id that R gives it: public.xml is written from R's nested classes.
 * Usage: java -cp classes:ARSCLib PackResources.java src/main target
 */
public class PackResources {
    static final String PACKAGE = "com.fenbenex.beastbabe";

    public static void main(String[] args) throws Exception {
        Path source = Path.of(args[0]), target = Path.of(args[1]);
        Path work = target.resolve("res-pack"), module = work.resolve("resources/package_1");
        if (Files.exists(work)) {
            try (Stream<Path> old = Files.walk(work)) {
                // Paths are sorted in reverse so that children come before their parents;
                // work/a/b.xml is deleted before work/a, and work/a before work. File.delete does
                // not throw on failure, so a directory that is not yet empty would silently stay
                // behind.
                old.sorted((a, b) -> b.compareTo(a)).map(Path::toFile).forEach(File::delete);
            }
        }
        copyTree(source.resolve("res"), module.resolve("res"));
        // No REPLACE_EXISTING option is needed because the work folder was just cleared.
        Files.copy(source.resolve("AndroidManifest.xml"), work.resolve("AndroidManifest.xml"));
        Files.writeString(module.resolve("package.json"),
                "{\"package_id\":127,\"package_name\":\"" + PACKAGE + "\"}");
        Files.writeString(module.resolve("res/values/public.xml"), publicXml(Class.forName(PACKAGE + ".R")));

        ApkModuleXmlEncoder encoder = new ApkModuleXmlEncoder();
        encoder.scanDirectory(work.toFile());
        encoder.getApkModule().writeApk(target.resolve("resources.apk").toFile());
    }

    /**
     * Writes one public entry per static field of each nested class, using the class's simple name
     * as the type. Each id is written as eight hex digits, so 2131230720 becomes 0x7f080000.
     */
    static String publicXml(Class<?> r) throws IllegalAccessException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Class<?> type : r.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                xml.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n",
                        type.getSimpleName(), field.getName(), field.getInt(null)));
            }
        }
        return xml.append("</resources>\n").toString();
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            // Files.walk yields the root first and each directory before its contents, so
            // directories exist before files are copied into them. The root relativizes to an
            // empty path, which maps it onto the target directory itself.
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path copy = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(path, copy, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
