import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Copies the classes inside each AAR's classes.jar into a class folder, since Maven puts no AAR on a class path.
 * Arguments: the AARs as a path list, the class folder.
 */
public class UnpackAars {
    public static void main(String[] args) throws Exception {
        Path out = Path.of(args[1]);
        for (String aar : args[0].split(File.pathSeparator)) {
            if (aar.isEmpty()) {
                continue;
            }
            try (ZipFile zip = new ZipFile(aar)) {
                ZipEntry jar = zip.getEntry("classes.jar");
                if (jar == null) {
                    continue;
                }
                try (ZipInputStream in = new ZipInputStream(zip.getInputStream(jar))) {
                    for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                        if (e.getName().endsWith(".class")) {
                            Path target = out.resolve(e.getName());
                            Files.createDirectories(target.getParent());
                            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }
}
