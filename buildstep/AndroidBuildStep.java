import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The build step that the pom runs in generate-sources (a JDK single-file program):
 * 1. lays out the first commit's sources that compile (all of src/main/java less excluded-sources.txt)
 *    as links under target/app-sources;
 * 2. unzips each AAR of target/aar-files, puts its classes.jar and libs/*.jar into target/classes;
 * 3. filters library resources so that Debian's aapt (v1) accepts them, then runs aapt for R,
 *    a resource apk and the symbols;
 * 4. writes each library's R class from its R.txt, with the ids of the app's symbols;
 * 5. writes Robolectric's test_config.properties.
 */
public class AndroidBuildStep {
    static Path base, target;
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";
    static final String APP_PACKAGE = "no.rema.bella";
    static final String EXTRA_PACKAGES = "no.prinelor.bella";

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        layOutSources(Paths.get(args[1]));
        List<Path> aars = extractAars();
        List<Path> resDirs = new ArrayList<>();
        Path assets = target.resolve("merged-assets");
        Files.createDirectories(assets);
        copyTree(base.resolve("src/main/assets"), assets);
        for (Path aar : aars) {
            Path res = aar.resolve("res");
            if (Files.isDirectory(res)) resDirs.add(filterLibraryResources(aar));
            copyTree(aar.resolve("assets"), assets);
        }
        runAapt(resDirs, assets);
        writeLibraryRClasses(aars);
        writeTestConfig(assets);
    }

    // 1. Sources

    static void layOutSources(Path exclusionList) throws IOException {
        Set<String> excluded = new HashSet<>();
        for (String line : Files.readAllLines(exclusionList)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) excluded.add(line);
        }
        Path out = target.resolve("app-sources");
        deleteTree(out);
        Path src = base.resolve("src/main/java");
        try (Stream<Path> files = Files.walk(src)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String relative = base.relativize(file).toString();
                if (excluded.contains(relative)) continue;
                Path link = out.resolve(src.relativize(file).toString());
                Files.createDirectories(link.getParent());
                Files.createSymbolicLink(link, file);
            }
        }
    }

    // 2. AARs

    static List<Path> extractAars() throws IOException {
        Path dir = target.resolve("aar-files");
        Path classes = target.resolve("classes");
        Files.createDirectories(classes);
        List<Path> result = new ArrayList<>();
        if (!Files.isDirectory(dir)) return result;
        List<Path> files;
        try (Stream<Path> list = Files.list(dir)) {
            files = list.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aarFile : files) {
            String name = aarFile.getFileName().toString().replaceAll("\\.aar$", "");
            Path out = target.resolve("aars").resolve(name);
            Path stamp = out.resolve(".stamp");
            result.add(out);
            if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aarFile)) >= 0) continue;
            deleteTree(out);
            unzip(aarFile, out, null);
            unzip(out.resolve("classes.jar"), classes, "META-INF/");
            Path libs = out.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (Stream<Path> jars = Files.list(libs)) {
                    for (Path jar : (Iterable<Path>) jars::iterator) if (jar.toString().endsWith(".jar")) unzip(jar, classes, "META-INF/");
                }
            }
            Files.deleteIfExists(out.resolve(".res-filtered"));
            Files.write(stamp, new byte[0]);
        }
        return result;
    }

    // 3. Library resources and aapt

    static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)$");
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");

    static Path filterLibraryResources(Path aar) throws IOException {
        Path res = aar.resolve("res");
        Path out = aar.resolve("res-filtered");
        if (Files.exists(aar.resolve(".res-filtered"))) return out;
        deleteTree(out);
        Map<String, String> macros = new HashMap<>();
        List<Path> files = new ArrayList<>();
        try (Stream<Path> walk = Files.walk(res)) {
            walk.filter(Files::isRegularFile).forEach(files::add);
        }
        for (Path file : files) {
            if (!file.toString().endsWith(".xml")) continue;
            Matcher m = MACRO.matcher(read(file));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path file : files) {
            String dirName = file.getParent().getFileName().toString();
            Matcher version = VERSION_QUALIFIER.matcher(dirName);
            if (version.find() && Integer.parseInt(version.group(1)) >= 30) continue;
            Path dest = out.resolve(res.relativize(file).toString());
            Files.createDirectories(dest.getParent());
            if (!file.toString().endsWith(".xml")) {
                Files.copy(file, dest, StandardCopyOption.REPLACE_EXISTING);
                continue;
            }
            String text = read(file);
            text = text.replaceAll("(?m)^\\s*<attr name=\"android:lStar\"\\s*/>\\s*\n", "");
            text = text.replaceAll("(?m)^\\s*<item name=\"android:lStar\">[^<]*</item>\\s*\n", "");
            text = text.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
            text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item name=\"$1\" type=\"id\"/>");
            text = text.replaceAll("(?m)^\\s*<macro name=\"[^\"]+\">[^<]*</macro>\\s*\n", "");
            for (Map.Entry<String, String> macro : macros.entrySet()) {
                text = text.replace("@macro/" + macro.getKey() + "<", macro.getValue() + "<")
                        .replace("@macro/" + macro.getKey() + "\"", macro.getValue() + "\"");
            }
            text = text.replaceAll("<attr format=\"[^\"]+\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
            text = text.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]+\"", "<attr name=\"$1\"");
            text = text.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
            if (!dirName.startsWith("values")) text = text.replace("=\"@id/", "=\"@+id/");
            Files.write(dest, text.getBytes(StandardCharsets.UTF_8));
        }
        Files.createDirectories(out);
        Files.write(aar.resolve(".res-filtered"), new byte[0]);
        return out;
    }

    static void runAapt(List<Path> libraryRes, Path assets) throws Exception {
        Path generated = target.resolve("generated-sources/aapt");
        deleteTree(generated);
        Files.createDirectories(generated);
        Path symbols = target.resolve("aapt-symbols");
        Files.createDirectories(symbols);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK_RES,
                "-J", generated.toString(),
                "-F", target.resolve("resources.apk").toString(),
                "-A", assets.toString(),
                "--min-sdk-version", "24", "--target-sdk-version", "34",
                "--output-text-symbols", symbols.toString(),
                "--extra-packages", EXTRA_PACKAGES,
                "-S", base.resolve("src/main/res").toString()));
        for (Path res : libraryRes) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        Process process = new ProcessBuilder(cmd).inheritIO().start();
        if (process.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    // 4. Library R classes

    static void writeLibraryRClasses(List<Path> aars) throws IOException {
        Map<String, Integer> appIds = new HashMap<>();
        for (String line : Files.readAllLines(target.resolve("aapt-symbols/R.txt"))) {
            String[] parts = line.split(" ", 4);
            if (parts[0].equals("int") && !parts[1].equals("styleable")) appIds.put(parts[1] + "/" + parts[2], Integer.decode(parts[3]));
        }
        Set<String> written = new HashSet<>(List.of(APP_PACKAGE, EXTRA_PACKAGES));
        for (Path aar : aars) {
            Path rTxt = aar.resolve("R.txt");
            if (!Files.exists(rTxt) || Files.size(rTxt) == 0) continue;
            Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(read(aar.resolve("AndroidManifest.xml")));
            if (!pm.find() || !written.add(pm.group(1))) continue;
            writeRClass(pm.group(1), Files.readAllLines(rTxt), appIds);
        }
    }

    static void writeRClass(String pkg, List<String> lines, Map<String, Integer> appIds) throws IOException {
        Map<Integer, String> libraryAttrNames = new HashMap<>();
        Map<String, List<String>> types = new TreeMap<>();
        Map<String, int[]> libraryArrays = new LinkedHashMap<>();
        List<String[]> styleableIndices = new ArrayList<>();
        for (String line : lines) {
            String[] parts = line.split(" ", 4);
            if (parts.length < 4) continue;
            if (parts[0].equals("int[]")) {
                String body = parts[3].replaceAll("[{}]", "").trim();
                int[] ids = body.isEmpty() ? new int[0] : Arrays.stream(body.split(",")).map(String::trim).mapToInt(Integer::decode).toArray();
                libraryArrays.put(parts[2], ids);
            } else if (parts[1].equals("styleable")) {
                styleableIndices.add(parts);
            } else {
                if (parts[1].equals("attr")) libraryAttrNames.put(Integer.decode(parts[3]), parts[2]);
                Integer id = appIds.get(parts[1] + "/" + parts[2]);
                if (id == null) continue;
                types.computeIfAbsent(parts[1], k -> new ArrayList<>()).add("    public static final int " + parts[2] + " = 0x" + Integer.toHexString(id) + ";");
            }
        }
        // Newer R.txt files give every attr id as 0x0: an array element's attr is then known only by
        // the name of its index entry (Array_attrName).
        Map<String, String[]> elementNames = new HashMap<>();
        for (String[] index : styleableIndices) {
            String owner = owner(index, libraryArrays);
            if (owner != null) elementNames.computeIfAbsent(owner, k -> new String[libraryArrays.get(k).length])
                    [Integer.parseInt(index[3].trim())] = index[2].substring(owner.length() + 1);
        }
        List<String> styleable = new ArrayList<>();
        Map<String, int[]> newOrder = new HashMap<>();
        for (Map.Entry<String, int[]> array : libraryArrays.entrySet()) {
            int[] ids = array.getValue();
            String[] names = elementNames.getOrDefault(array.getKey(), new String[ids.length]);
            int[] mapped = new int[ids.length];
            for (int i = 0; i < ids.length; i++) {
                Integer byName = ids[i] >>> 24 == 0x01 || names[i] == null ? null : appIds.get("attr/" + names[i]);
                mapped[i] = byName != null ? byName : mapAttr(ids[i], libraryAttrNames, appIds);
            }
            Integer[] order = new Integer[ids.length];
            for (int i = 0; i < order.length; i++) order[i] = i;
            Arrays.sort(order, Comparator.comparingLong(i -> mapped[i] & 0xffffffffL));
            int[] position = new int[ids.length];
            StringBuilder values = new StringBuilder();
            for (int i = 0; i < order.length; i++) {
                position[order[i]] = i;
                values.append(i == 0 ? "" : ", ").append("0x").append(Integer.toHexString(mapped[order[i]]));
            }
            newOrder.put(array.getKey(), position);
            styleable.add("    public static final int[] " + array.getKey() + " = { " + values + " };");
        }
        for (String[] index : styleableIndices) {
            int old = Integer.parseInt(index[3].trim());
            String owner = owner(index, libraryArrays);
            int value = owner == null ? old : newOrder.get(owner)[old];
            styleable.add("    public static final int " + index[2] + " = " + value + ";");
        }
        if (!styleable.isEmpty()) types.put("styleable", styleable);
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\n/** Written by the build step from the library's R.txt with the app's resource ids. */\npublic final class R {\n");
        for (Map.Entry<String, List<String>> type : types.entrySet()) {
            java.append("  public static final class ").append(type.getKey()).append(" {\n");
            for (String field : type.getValue()) java.append(field).append('\n');
            java.append("  }\n");
        }
        java.append("}\n");
        Path file = target.resolve("generated-sources/aapt").resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.write(file, java.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The styleable array that an index entry (int styleable Array_attr N) belongs to. */
    static String owner(String[] index, Map<String, int[]> libraryArrays) {
        int old = Integer.parseInt(index[3].trim());
        String owner = null;
        for (String name : libraryArrays.keySet()) {
            if (index[2].startsWith(name + "_") && (owner == null || name.length() > owner.length())
                    && libraryArrays.get(name).length > old) owner = name;
        }
        return owner;
    }

    static int mapAttr(int libraryId, Map<Integer, String> names, Map<String, Integer> appIds) {
        String name = names.get(libraryId);
        if (name == null) return libraryId;
        Integer id = appIds.get("attr/" + name);
        return id == null ? libraryId : id;
    }

    // 5. Robolectric

    static void writeTestConfig(Path assets) throws IOException {
        Path file = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(file.getParent());
        String text = "android_resource_apk=" + target.resolve("resources.apk") + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n";
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    // Files

    static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    static void unzip(Path zip, Path out, String skipPrefix) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (skipPrefix != null && entry.getName().equals(skipPrefix + "MANIFEST.MF")) continue;
                Path dest = out.resolve(entry.getName()).normalize();
                if (!dest.startsWith(out.normalize())) continue;
                if (entry.isDirectory()) {
                    Files.createDirectories(dest);
                } else {
                    Files.createDirectories(dest.getParent());
                    Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> walk = Files.walk(from)) {
            for (Path file : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                Path dest = to.resolve(from.relativize(file).toString());
                Files.createDirectories(dest.getParent());
                Files.copy(file, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir, LinkOption.NOFOLLOW_LINKS)) return;
        try (Stream<Path> walk = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) walk.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
