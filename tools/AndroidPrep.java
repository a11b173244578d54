/*
 * Prepares an Android library for JVM tests by clearing compiled output, filtering sources, and
 * unpacking every AAR from aars-all.txt. Jars from AARs listed in aars-main.txt go into classes,
 * and all other AARs go into test-classes. It then merges the AAR manifests into the library's own
 * manifest and runs aapt over all AAR res folders against that merged manifest. Finally it writes
 * R classes that use aapt's ids. The steps run in a fixed order: aapt needs the merged manifest,
 * and the R classes need the R.txt that aapt produces. Every helper resolves its paths against the
 * static base and target fields, which main sets first.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Android side of the Maven build (run as: java tools/AndroidPrep.java BASEDIR TARGETDIR).
 * Empties target/classes and test-classes (kotlinc leaves stale classes), copies src/main/java minus build-excludes.txt to target/filtered-src, unpacks AAR classes,
 * compiles all AAR res/ with aapt into target/resources.ap_, writes and compiles the AARs' R classes,
 * writes the merged manifest and Robolectric's test_config.properties.
 */
public class AndroidPrep {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String TOOLS_NS = "http://schemas.android.com/tools";
    /**
     * Passed to aapt with -I so that android: references resolve against the platform resources.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Set once at the start of main; every other method reads them, so none can be called before
     * main assigns them.
     */
    static Path base, target;

    /**
     * pkg and manifest are null when the AAR has no AndroidManifest.xml, rtxt is null without
     * R.txt, and res is null when no res/ file was extracted.
     */
    record Aar(String name, Path file, boolean test, String pkg, String manifest, String rtxt, Path res) {}

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = Paths.get(args[1]).toAbsolutePath();
        // Both directories are removed before unpacking, because unpack and compileR write into
        // them and would otherwise mix with old output.
        deleteTree(target.resolve("classes"));
        deleteTree(target.resolve("test-classes"));
        filterSources();
        Set<String> main = readList(target.resolve("aars-main.txt"));
        List<Aar> aars = new ArrayList<>();
        // Each listed path is compared as an exact string, so an AAR counts as main only if it
        // appears in aars-main.txt spelled identically.
        for (String f : readList(target.resolve("aars-all.txt"))) aars.add(unpack(Paths.get(f), !main.contains(f)));
        String pkg = manifestPackage(Files.readString(base.resolve("src/main/AndroidManifest.xml")));
        Path manifest = target.resolve("merged-manifest/AndroidManifest.xml");
        writeMergedManifest(aars, pkg, manifest);
        Map<String, Integer> ids = runAapt(aars, manifest);
        writeRClasses(aars, ids);
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + manifest + "\n"
                + "android_custom_package=" + pkg + "\n");
    }

    static Set<String> readList(Path p) throws IOException {
        String s = Files.readString(p).trim();
        // Splits on the platform path separator; for example "a.aar:b.aar" on Unix gives {a.aar,
        // b.aar} in file order with duplicates dropped, and a blank file gives an empty set.
        return s.isEmpty() ? new LinkedHashSet<>() : new LinkedHashSet<>(Arrays.asList(s.split(File.pathSeparator)));
    }

    static void filterSources() throws IOException {
        Path src = base.resolve("src/main/java"), out = target.resolve("filtered-src");
        Set<Path> excluded = new HashSet<>();
        Path list = base.resolve("build-excludes.txt");
        // Each non-blank line that is not a # comment is resolved against src/main/java and
        // normalized so it can match walked paths.
        if (Files.exists(list)) for (String l : Files.readAllLines(list)) {
            l = l.trim();
            if (l.isEmpty() || l.startsWith("#")) continue;
            Path p = src.resolve(l).normalize();
            if (!Files.exists(p)) System.out.println("[AndroidPrep] build-excludes.txt: no such file " + l);
            // A path that does not exist is only reported and is still added, so the count printed
            // at the end includes it.
            excluded.add(p);
        }
        // The output is rebuilt from scratch so files deleted from src do not survive from a
        // previous run.
        deleteTree(out);
        Files.createDirectories(out);
        if (!Files.isDirectory(src)) return;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                if (excluded.contains(p.normalize())) continue;
                // The relative path is turned into a string so it can be resolved against a
                // different directory tree.
                Path d = out.resolve(src.relativize(p).toString());
                Files.createDirectories(d.getParent());
                Files.copy(p, d, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        System.out.println("[AndroidPrep] sources: " + excluded.size() + " file(s) excluded");
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse lexical order puts every child path after its parent's prefix, so files and
            // subdirectories are deleted before the directory holding them.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    static Aar unpack(Path file, boolean test) throws IOException {
        String name = file.getFileName().toString().replaceFirst("\\.aar$", "");
        Path classes = target.resolve(test ? "test-classes" : "classes");
        Path res = target.resolve("aar-res/" + name + "/res");
        // Clears aar-res/<name> as a whole so resources dropped from a new AAR version are not
        // compiled.
        deleteTree(res.getParent());
        String manifest = null, rtxt = null;
        boolean hasRes = false;
        try (ZipFile zip = new ZipFile(file.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("AndroidManifest.xml")) manifest = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                else if (n.equals("R.txt")) rtxt = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                else if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))
                    unjar(zip.getInputStream(e), classes, n.equals("classes.jar") ? name : name + "-" + n.substring(5));
                else if (n.startsWith("res/")) {
                    // Strips the "res/" prefix so the file lands under this AAR's own res
                    // directory.
                    Path d = res.resolve(n.substring(4));
                    Files.createDirectories(d.getParent());
                    byte[] b = zip.getInputStream(e).readAllBytes();
                    // Only values XML is rewritten; other resources are copied byte for byte.
                    if (n.startsWith("res/values") && n.endsWith(".xml")) b = fixValues(new String(b, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    Files.write(d, b);
                    hasRes = true;
                }
            }
        }
        return new Aar(name, file, test, manifest == null ? null : manifestPackage(manifest), manifest, rtxt, hasRes ? res : null);
    }

    /** aapt (v1) rejects two aapt2 forms: {@code <id name=.../>} and android:lStar (framework-res is API 29). */
    static String fixValues(String s) {
        // For example <id name="x"/> becomes <item type="id" name="x"/>.
        s = s.replaceAll("<id\\s+name=", "<item type=\"id\" name=");
        // Multiline mode removes the whole line including its line break, so no blank line is left
        // behind.
        return s.replaceAll("(?m)^[ \\t]*<attr name=\"android:lStar\"\\s*/>[ \\t]*\\r?\\n?", "");
    }

    static void unjar(InputStream in, Path dest, String tag) throws IOException {
        try (ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String n = e.getName();
                // Every jar carries a MANIFEST.MF, and copying them would only overwrite one
                // another.
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF")) continue;
                // Kotlin module files share names across jars in the one classes directory; the
                // prefix keeps them apart. For example META-INF/core.kotlin_module with tag "foo
                // 1" becomes META-INF/foo_1-core.kotlin_module, because substring(9) removes
                // "META-INF/".
                if (n.startsWith("META-INF/") && n.endsWith(".kotlin_module"))
                    n = "META-INF/" + tag.replaceAll("[^A-Za-z0-9_.-]", "_") + "-" + n.substring(9);
                Path d = dest.resolve(n);
                Files.createDirectories(d.getParent());
                // Copying from the ZipInputStream reads only the current entry; a later jar's
                // class with the same path replaces an earlier one.
                Files.copy(z, d, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String manifestPackage(String xml) {
        // Only a double-quoted package attribute inside the <manifest ...> start tag matches;
        // otherwise the result is null.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<manifest[^>]*\\spackage=\"([^\"]+)\"").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    static Document parse(String xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is required for the getAttributeNS lookups on android: and tools:
        // attributes.
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        // The element children are returned as a snapshot list, so callers can remove or append
        // nodes while looping over it.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) l.add((Element) n);
        return l;
    }

    /**
     * Returns the first element with the tag; when name is null any android:name matches,
     * including none.
     */
    static Element child(Element parent, String tag, String name) {
        for (Element c : children(parent))
            if (c.getTagName().equals(tag) && (name == null || name.equals(c.getAttributeNS(ANDROID_NS, "name")))) return c;
        return null;
    }

    static void stripTools(Element e) {
        for (Element c : children(e)) {
            // An element marked tools:node="remove" is dropped with its whole subtree; every other
            // child is cleaned recursively.
            if ("remove".equals(c.getAttributeNS(TOOLS_NS, "node"))) e.removeChild(c);
            else stripTools(c);
        }
        NamedNodeMap a = e.getAttributes();
        // The loop walks backwards because removing an attribute shifts the later indices of the
        // live NamedNodeMap.
        for (int i = a.getLength() - 1; i >= 0; i--) {
            Attr at = (Attr) a.item(i);
            // The value test also catches the xmlns declaration that binds the tools namespace.
            if (TOOLS_NS.equals(at.getNamespaceURI()) || TOOLS_NS.equals(at.getValue())) e.removeAttributeNode(at);
        }
    }

    static void dropBlankText(Node n) {
        // next is read before any removal, because a removed node no longer links to its sibling.
        for (Node c = n.getFirstChild(), next; c != null; c = next) {
            next = c.getNextSibling();
            if (c.getNodeType() == Node.COMMENT_NODE || (c.getNodeType() == Node.TEXT_NODE && c.getTextContent().isBlank())) n.removeChild(c);
            else dropBlankText(c);
        }
    }

    /** The library's manifest plus what an app's manifest merger adds from the AARs (permissions, components). */
    static void writeMergedManifest(List<Aar> aars, String pkg, Path out) throws Exception {
        Document doc = parse(Files.readString(base.resolve("src/main/AndroidManifest.xml")));
        Element root = doc.getDocumentElement();
        Element app = child(root, "application", null);
        // An application element is created if missing, so merged components always have a parent.
        if (app == null) app = (Element) root.appendChild(doc.createElement("application"));
        for (Aar aar : aars) {
            if (aar.manifest() == null) continue;
            // The ${applicationId} placeholder in library manifests is filled with the library's
            // own package before parsing.
            Element lib = parse(aar.manifest().replace("${applicationId}", pkg)).getDocumentElement();
            for (Element e : children(lib)) {
                String tag = e.getTagName();
                // Permissions are de-duplicated by android:name and inserted before <application>.
                if ((tag.equals("uses-permission") || tag.equals("permission")) && child(root, tag, e.getAttributeNS(ANDROID_NS, "name")) == null)
                    root.insertBefore(doc.importNode(e, true), app);
            }
            Element libApp = child(lib, "application", null);
            if (libApp == null) continue;
            for (Element e : children(libApp)) {
                if ("remove".equals(e.getAttributeNS(TOOLS_NS, "node"))) continue;
                // An existing component matches by tag and android:name; an unmatched one is
                // imported whole.
                Element have = child(app, e.getTagName(), e.getAttributeNS(ANDROID_NS, "name"));
                if (have == null) { app.appendChild(doc.importNode(e, true)); continue; }
                NamedNodeMap a = e.getAttributes();
                for (int i = 0; i < a.getLength(); i++) {
                    Attr at = (Attr) a.item(i);
                    // Only namespaced attributes the existing element lacks are copied, so the
                    // library's own values always win.
                    if (at.getNamespaceURI() != null && !have.hasAttributeNS(at.getNamespaceURI(), at.getLocalName()))
                        have.setAttributeNodeNS((Attr) doc.importNode(at, true));
                }
                for (Element c : children(e))
                    if (!c.getTagName().equals("meta-data") || child(have, "meta-data", c.getAttributeNS(ANDROID_NS, "name")) == null)
                        have.appendChild(doc.importNode(c, true));
            }
        }
        // Cleanup runs after merging because imported library nodes can carry tools: markers too.
        stripTools(root);
        // Removing whitespace text and comments keeps the transformer's indentation from stacking
        // on the original formatting.
        dropBlankText(root);
        root.removeAttributeNS("http://www.w3.org/2000/xmlns/", "tools");
        Files.createDirectories(out.getParent());
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
        try (Writer w = Files.newBufferedWriter(out)) { t.transform(new DOMSource(doc), new StreamResult(w)); }
    }

    /** Compiles every AAR's res/ into one resources.ap_; returns "type name" -> id from aapt's R.txt. */
    static Map<String, Integer> runAapt(List<Aar> aars, Path manifest) throws Exception {
        Path gen = target.resolve("aapt-gen");
        deleteTree(gen);
        Files.createDirectories(gen);
        // -J and --output-text-symbols both point at aapt-gen, where R.txt is read back below;
        // --auto-add-overlay lets several -S directories contribute resources.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-F", target.resolve("resources.ap_").toString(),
                "-J", gen.toString(), "--output-text-symbols", gen.toString()));
        for (Aar a : aars) if (a.res() != null) { cmd.add("-S"); cmd.add(a.res().toString()); }
        Process p;
        try {
            // inheritIO sends aapt's messages straight to the build output.
            p = new ProcessBuilder(cmd).inheritIO().start();
        } catch (IOException e) {
            // An IOException from start means the aapt executable could not be launched.
            throw new IllegalStateException("aapt not found: apt-get install -y aapt android-framework-res", e);
        }
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        Map<String, Integer> ids = new HashMap<>();
        for (String l : Files.readAllLines(gen.resolve("R.txt"))) {
            String[] f = l.split(" ", 4);
            // A line such as "int string app_name 0x7f0b0001" becomes the key "string app_name"
            // mapped to 0x7f0b0001; styleable lines are skipped.
            if (f[0].equals("int") && !f[1].equals("styleable")) ids.put(f[1] + " " + f[2], Integer.decode(f[3].trim()));
        }
        return ids;
    }

    /** Writes {@code <package>.R} for each AAR from its own R.txt with aapt's ids; styleables re-sorted by attribute id. */
    static void writeRClasses(List<Aar> aars, Map<String, Integer> ids) throws Exception {
        // TreeMaps keep packages and resource types sorted in the generated sources.
        Map<String, Map<String, StringBuilder>> main = new TreeMap<>(), test = new TreeMap<>();
        Set<String> mainPkgs = new HashSet<>();
        for (Aar a : aars) if (!a.test() && a.pkg() != null) mainPkgs.add(a.pkg());
        List<String> missing = new ArrayList<>();
        Map<String, Set<String>> seenByPkg = new HashMap<>();
        for (Aar a : aars) {
            if (a.rtxt() == null || a.pkg() == null || a.rtxt().isBlank()) continue;
            // A test AAR that shares a package with a main AAR gets no R of its own; the one
            // compiled into classes serves both.
            if (a.test() && mainPkgs.contains(a.pkg())) continue;
            Map<String, StringBuilder> types = (a.test() ? test : main).computeIfAbsent(a.pkg(), k -> new TreeMap<>());
            // seen is shared per package across AARs, so the first AAR to declare a resource name
            // defines its field.
            Set<String> seen = seenByPkg.computeIfAbsent(a.pkg(), k -> new HashSet<>());
            // Each line splits into at most four fields: kind, type, name and value, with the
            // value keeping its inner spaces.
            List<String[]> lines = a.rtxt().lines().filter(l -> !l.isBlank()).map(l -> l.trim().split(" ", 4)).collect(Collectors.toList());
            for (int i = 0; i < lines.size(); i++) {
                String[] f = lines.get(i);
                String type = f[1], name = f[2];
                if (f[0].equals("int[]")) {
                    // "{ 0x7f010001, 0x01010098 }" becomes ["0x7f010001", "0x01010098"]; an empty
                    // array gives [""], which the isEmpty check below handles.
                    String[] vals = f[3].replaceAll("[{}\\s]", "").split(",");
                    List<String> kids = new ArrayList<>();
                    List<long[]> attrs = new ArrayList<>();
                    // This consumes the index lines Name_attr that follow the array, advancing i
                    // past them.
                    while (i + 1 < lines.size() && lines.get(i + 1)[0].equals("int") && lines.get(i + 1)[1].equals("styleable")
                            && lines.get(i + 1)[2].startsWith(name + "_")) {
                        String[] k = lines.get(++i);
                        int idx = Integer.parseInt(k[3].trim());
                        // The AAR's original id sits at that index of the array; an out-of-range
                        // or empty slot yields 0.
                        long old = idx < vals.length && !vals[idx].isEmpty() ? Long.decode(vals[idx]) : 0;
                        // Ids whose top byte is 0x01 are kept as they are; any other id is looked
                        // up as "attr " plus the suffix, for example Foo_bar becomes "attr bar".
                        Integer id = (old >>> 24) == 0x01 ? Integer.valueOf((int) old) : ids.get("attr " + k[2].substring(name.length() + 1));
                        if (id == null) { missing.add(k[2]); id = (int) old; }
                        // The id is stored unsigned next to its original position, so sorting can
                        // renumber the index constants.
                        attrs.add(new long[]{id & 0xffffffffL, kids.size()});
                        kids.add(k[2]);
                    }
                    // The duplicate check comes after the index lines are consumed, so a skipped
                    // styleable still moves i past them.
                    if (!seen.add("styleable " + name)) continue;
                    // For example bar=0x7f010005 and android_textColor=0x01010098 sort into the
                    // array {0x01010098, 0x7f010005} with Foo_android_textColor = 0 and Foo_bar =
                    // 1.
                    attrs.sort(Comparator.comparingLong(x -> x[0]));
                    StringBuilder sb = types.computeIfAbsent(type, k -> new StringBuilder());
                    sb.append("    public static int[] ").append(name).append(" = {")
                      .append(attrs.stream().map(x -> String.format("0x%08x", x[0])).collect(Collectors.joining(", "))).append("};\n");
                    for (int j = 0; j < attrs.size(); j++)
                        sb.append("    public static int ").append(kids.get((int) attrs.get(j)[1])).append(" = ").append(j).append(";\n");
                } else if (!seen.add(type + " " + name)) {
                    continue;
                } else {
                    Integer id = ids.get(type + " " + name);
                    // Names aapt did not produce keep the value from the AAR's own R.txt.
                    if (id == null) { missing.add(type + " " + name); id = Integer.decode(f[3].trim()); }
                    types.computeIfAbsent(type, k -> new StringBuilder())
                         .append("    public static int ").append(name).append(String.format(" = 0x%08x;\n", id));
                }
            }
        }
        if (!missing.isEmpty()) System.out.println("[AndroidPrep] R: not in aapt's R.txt, kept the AAR's value: " + missing);
        // Main R classes compile into classes and test-only ones into test-classes.
        compileR(main, target.resolve("generated-sources/r"), target.resolve("classes"));
        compileR(test, target.resolve("generated-test-sources/r"), target.resolve("test-classes"));
    }

    static void compileR(Map<String, Map<String, StringBuilder>> pkgs, Path srcDir, Path out) throws Exception {
        // The source directory is cleared so an R.java for a package no longer present is not left
        // behind.
        deleteTree(srcDir);
        List<String> files = new ArrayList<>();
        for (var p : pkgs.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + p.getKey() + ";\n\npublic final class R {\n");
            for (var t : p.getValue().entrySet())
                sb.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            Path f = srcDir.resolve(p.getKey().replace('.', '/') + "/R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.append("}\n"));
            files.add(f.toString());
        }
        // With no packages, javac is not run and out is not created.
        if (files.isEmpty()) return;
        Files.createDirectories(out);
        // Annotation processing is disabled, and the classes are compiled for Java 17 straight
        // into the given output directory.
        List<String> args = new ArrayList<>(List.of("-nowarn", "-proc:none", "--release", "17", "-d", out.toString()));
        args.addAll(files);
        // Null streams make javac use standard input, output and error; a nonzero result fails the
        // build.
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0)
            throw new IllegalStateException("javac failed on R classes in " + srcDir);
    }
}
