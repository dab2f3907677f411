#!/usr/bin/env python3
"""Make the AARs that Maven copied usable by javac, kotlinc, aapt and Robolectric.

Called by Maven (exec-maven-plugin, phase generate-sources) after
maven-dependency-plugin:copy-dependencies has copied every AAR (with its .pom)
into --aars (compile+runtime scope) and --test-aars (test scope only).

It
  1. explodes each AAR under OUT/aars/<name>/;
  2. unpacks each AAR's classes.jar and libs/*.jar into every --classes dir
     (every --test-classes dir for test-only AARs): target/classes puts them on
     javac's and surefire's class path (the output directory is always on it);
     a second copy outside target/classes is for kotlinc, which must not read
     its own output directory (see build-recipe.md);
  3. copies app + library res/ into OUT/res/<nn>-<name>/ while rewriting the
     few things Debian's aapt (v1, API 29 framework) cannot read:
       * <macro> definitions (aapt2 only): inlined at every @macro/ reference
       * <id name="x"/> (aapt2 shorthand) -> <item type="id" name="x"/>
       * <dimen name="x">30%</dimen> -> <item type="dimen" format="fraction" ...>
       * <attr name="android:x" format=".."/> -> <attr name="android:x"/>
         (aapt1 treats a format on a framework attr as a redefinition)
       * framework attrs newer than the -I framework (android:lStar, ...):
         in a declare-styleable -> <attr name="android_x" format=".."/> so the
         library R field (e.g. ColorStateListItem_android_lStar) still exists;
         as a style <item> or an XML attribute -> dropped
       * resource directories qualified -vNN with NN > --max-sdk -> dropped
       * ="@id/x" in layouts etc. -> ="@+id/x" (aapt1 rejects forward references)
  4. merges assets, then runs `aapt package` once for app + all libraries with
     --auto-add-overlay, writing the app's R.java, R.txt and the resource APK;
     then writes an R.java for every library package holding the symbols of
     that library's own R.txt with the ids aapt gave them (what AGP does);
  5. writes com/android/tools/test_config.properties for Robolectric.
"""
import argparse
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

def log(msg):
    print("[android_prep] " + msg, flush=True)


# --------------------------------------------------------------------------- AARs
def list_aars(d):
    if not d or not os.path.isdir(d):
        return []
    return sorted(os.path.join(d, f) for f in os.listdir(d) if f.endswith(".aar"))


def explode(aar, dest_root):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(dest_root, name)
    stamp = os.path.join(dest, ".stamp")
    sig = "%d:%d" % (os.path.getsize(aar), int(os.path.getmtime(aar)))
    if os.path.exists(stamp) and open(stamp).read() == sig:
        return dest
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest)
    with zipfile.ZipFile(aar) as z:
        for e in z.infolist():
            n = e.filename
            if n.endswith("/"):
                continue
            if n in ("AndroidManifest.xml", "R.txt", "classes.jar") or n.startswith(("res/", "assets/", "libs/")):
                z.extract(e, dest)
    open(stamp, "w").write(sig)
    return dest


def manifest_package(exploded):
    m = os.path.join(exploded, "AndroidManifest.xml")
    if not os.path.exists(m):
        return None
    return ET.parse(m).getroot().get("package")


def unpack_classes(exploded, out_dir, services):
    jars = [os.path.join(exploded, "classes.jar")]
    libs = os.path.join(exploded, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, f) for f in sorted(os.listdir(libs)) if f.endswith(".jar")]
    for j in jars:
        if not os.path.exists(j):
            continue
        with zipfile.ZipFile(j) as z:
            for e in z.infolist():
                n = e.filename
                if n.endswith("/") or n == "module-info.class" or n.startswith("META-INF/versions/"):
                    continue
                if n.upper() == "META-INF/MANIFEST.MF" or re.match(r"META-INF/[^/]+\.(SF|RSA|DSA|EC)$", n, re.I):
                    continue
                if n.startswith("META-INF/services/"):
                    services.setdefault(n, []).append(z.read(e).decode("utf-8", "replace"))
                    continue
                z.extract(e, out_dir)


def write_services(out_dir, services):
    for n, parts in services.items():
        p = os.path.join(out_dir, n)
        os.makedirs(os.path.dirname(p), exist_ok=True)
        lines = []
        for part in parts:
            for line in part.splitlines():
                if line.strip() and line not in lines:
                    lines.append(line)
        open(p, "w").write("\n".join(lines) + "\n")


def pom_deps(pom):
    """artifactId of every dependency a POM declares (copy-dependencies names files artifactId-version)."""
    try:
        root = ET.parse(pom).getroot()
    except Exception:
        return set()
    ns = root.tag[: root.tag.index("}") + 1] if root.tag.startswith("{") else ""
    out = set()
    deps = root.find(ns + "dependencies")
    if deps is None:
        return out
    for d in deps.findall(ns + "dependency"):
        g, a = d.findtext(ns + "groupId"), d.findtext(ns + "artifactId")
        if g and a:
            out.add(a)
    return out


def order_libraries(aars):
    """Dependents before their dependencies (aapt: the leftmost -S wins)."""
    by_artifact = {}
    for a in aars:
        stem = os.path.basename(a)[:-4]
        m = re.match(r"(.+?)-(\d[^-]*(?:-.*)?)$", stem)
        by_artifact[m.group(1) if m else stem] = a
    edges = {}
    for art, a in by_artifact.items():
        pom = a[:-4] + ".pom"
        edges[art] = sorted(d for d in pom_deps(pom) if d in by_artifact and d != art) if os.path.exists(pom) else []
    # Kahn on reversed edges: a library comes before everything it depends on
    indeg = {k: 0 for k in by_artifact}
    for k, ds in edges.items():
        for d in ds:
            indeg[d] += 1
    ready = sorted(k for k, v in indeg.items() if v == 0)
    out = []
    while ready:
        k = ready.pop(0)
        out.append(by_artifact[k])
        for d in edges[k]:
            indeg[d] -= 1
            if indeg[d] == 0:
                ready.append(d)
                ready.sort()
    rest = sorted(set(aars) - set(out))  # cycles, if any
    return out + rest


# --------------------------------------------------------------------------- framework
def framework_symbols(apk, cache):
    key = "%s:%d" % (apk, int(os.path.getmtime(apk)))
    if os.path.exists(cache):
        lines = open(cache).read().splitlines()
        if lines and lines[0] == key:
            return set(lines[1:])
    out = subprocess.run(["aapt", "dump", "resources", apk], capture_output=True, text=True).stdout
    syms = set(re.findall(r"spec resource 0x[0-9a-f]+ android:([a-z\-]+/[A-Za-z0-9_.]+)", out))
    open(cache, "w").write("\n".join([key] + sorted(syms)) + "\n")
    return syms


# --------------------------------------------------------------------------- res rewriting
VERSION_Q = re.compile(r"-v(\d+)(?:-|$)")
DEFAULT_NEW_ATTR_FORMAT = "reference|string|integer|boolean|color|float|dimension|fraction"


class Rewriter:
    def __init__(self, fw, max_sdk):
        self.fw = fw
        self.fw_attrs = {s.split("/", 1)[1] for s in fw if s.startswith("attr/")}
        self.max_sdk = max_sdk
        self.macros = {}
        self.notes = set()

    def dir_ok(self, dirname):
        m = VERSION_Q.search(dirname)
        return not (m and int(m.group(1)) > self.max_sdk)

    def collect_macros(self, text):
        for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', text, re.S):
            self.macros[m.group(1)] = m.group(2).strip()

    def expand_macros(self, text):
        if "@macro/" not in text:
            return text
        for _ in range(10):
            new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: self.macros.get(m.group(1), m.group(0)), text)
            if new == text:
                break
            text = new
        return text

    def unknown_attr(self, name):
        return name not in self.fw_attrs

    def values(self, text):
        text = re.sub(r'<macro\s+name="[^"]+"\s*>.*?</macro>\s*', "", text, flags=re.S)
        text = re.sub(r"<overlayable\b.*?</overlayable>\s*", "", text, flags=re.S)
        # aapt2 accepts a fraction in <dimen>; aapt1 only through <item format="fraction">
        text = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>',
                      r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
        text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)

        def fix_attr(attrs, had_body):
            name = re.search(r'\bname="android:([A-Za-z0-9_]+)"', attrs).group(1)
            fmt = re.search(r'\bformat="([^"]*)"', attrs)
            if self.unknown_attr(name):
                self.notes.add("renamed styleable attr android:%s -> android_%s" % (name, name))
                f = fmt.group(1) if fmt and not re.search(r"enum|flag", fmt.group(1)) else DEFAULT_NEW_ATTR_FORMAT
                return '<attr name="android_%s" format="%s"/>' % (name, f)
            if fmt or had_body:  # a format/body on a framework attr is a redefinition for aapt1
                return '<attr name="android:%s"/>' % name
            return None

        text = re.sub(r'<attr\b([^>]*?\bname="android:[A-Za-z0-9_]+"[^>]*?)(?<!/)>(.*?)</attr>',
                      lambda m: fix_attr(m.group(1), True) or m.group(0), text, flags=re.S)
        text = re.sub(r'<attr\b([^>]*?\bname="android:[A-Za-z0-9_]+"[^>]*?)/>',
                      lambda m: fix_attr(m.group(1), False) or m.group(0), text)

        def drop_item(m):
            if self.unknown_attr(m.group(1)):
                self.notes.add("dropped style item android:%s" % m.group(1))
                return ""
            return m.group(0)

        text = re.sub(r'<item\s+name="android:([A-Za-z0-9_]+)"\s*>.*?</item>\s*', drop_item, text, flags=re.S)
        text = re.sub(r'<item\s+name="android:([A-Za-z0-9_]+)"\s*/>\s*', drop_item, text)
        return text

    def xml_file(self, text):
        def drop(m):
            if self.unknown_attr(m.group(1)):
                self.notes.add("dropped XML attribute android:%s" % m.group(1))
                return ""
            return m.group(0)

        text = re.sub(r'\s+android:([A-Za-z0-9_]+)\s*=\s*"[^"]*"', drop, text)
        # aapt1 cannot resolve a forward @id/x (declared by a later @+id/x in the same file);
        # @+id/x is legal in any attribute and creates the id if needed
        return re.sub(r'="@id/([A-Za-z0-9_.]+)"', r'="@+id/\1"', text)

    def unknown_refs(self, text):
        bad = []
        for t, n in re.findall(r"[@?]android:([a-z]+)/([A-Za-z0-9_.]+)", text):
            if t in ("id",):
                continue
            if "%s/%s" % (t, n) not in self.fw:
                bad.append("%s/%s" % (t, n))
        return bad


def copy_res(src, dst, rw, warn):
    for d in sorted(os.listdir(src)):
        sd = os.path.join(src, d)
        if not os.path.isdir(sd) or not rw.dir_ok(d):
            continue
        dd = os.path.join(dst, d)
        os.makedirs(dd, exist_ok=True)
        for f in sorted(os.listdir(sd)):
            sf, df = os.path.join(sd, f), os.path.join(dd, f)
            if not f.endswith(".xml"):
                shutil.copyfile(sf, df)
                continue
            text = open(sf, encoding="utf-8").read()
            text = rw.expand_macros(text)
            if d == "values" or d.startswith("values-"):
                text = rw.values(text)
            else:
                text = rw.xml_file(text)
            for r in rw.unknown_refs(text):
                warn.add("%s refers to android:%s, unknown to the -I framework" % (os.path.relpath(sf), r))
            open(df, "w", encoding="utf-8").write(text)


def has_files(d):
    for _, _, fs in os.walk(d):
        if fs:
            return True
    return False



# --------------------------------------------------------------------------- library R classes
RTXT_LINE = re.compile(r"^(int(?:\[\])?) (\w+) (\w+) (.*)$")
R_TYPE_ORDER = ["anim", "animator", "array", "attr", "bool", "color", "dimen", "drawable", "font", "fraction",
                "id", "integer", "interpolator", "layout", "menu", "mipmap", "navigation", "plurals", "raw",
                "string", "style", "styleable", "transition", "xml"]


def read_rtxt(path):
    """[(kind, type, name, value)] in file order."""
    out = []
    if os.path.exists(path):
        for line in open(path, encoding="utf-8"):
            m = RTXT_LINE.match(line.strip())
            if m:
                out.append(m.groups())
    return out


def write_library_r(gen, pkg, symbols, app_values):
    """R.java for a library package: the symbols its own R.txt lists, with the ids aapt gave the app.

    aapt's --extra-packages would instead copy every resource of the app into every library R
    (48 x 2 MB of source here, and kapt + javac parse all of it)."""
    by_type = {}
    missing = 0
    for kind, typ, name, _ in symbols:
        v = app_values.get((typ, name))
        if v is None:
            missing += 1
            v = (kind, "{ }" if kind == "int[]" else "0")
        by_type.setdefault(typ, {})[name] = v
    lines = ["/* generated by tools/android_prep.py from the library's R.txt; ids are the app's */",
             "package %s;" % pkg, "", "public final class R {"]
    for typ in sorted(by_type, key=lambda t: (R_TYPE_ORDER.index(t) if t in R_TYPE_ORDER else 99, t)):
        lines.append("  public static final class %s {" % typ)
        for name, (kind, value) in by_type[typ].items():
            if kind == "int[]":
                lines.append("    public static final int[] %s = %s;" % (name, value))
            else:
                lines.append("    public static final int %s = %s;" % (name, value))
        lines.append("  }")
    lines.append("}")
    d = os.path.join(gen, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, "R.java"), "w").write("\n".join(lines) + "\n")
    return missing



def merge_manifests(a, main_manifest, app_pkg, exploded_libs, rw, out):
    libs = [os.path.join(e, "AndroidManifest.xml") for e in exploded_libs
            if os.path.exists(os.path.join(e, "AndroidManifest.xml"))]
    merged = os.path.join(out, "AndroidManifest.merged.xml")
    cmd = ["java", "-cp", a.merger_classpath, "com.android.manifmerger.Merger", "--main", main_manifest,
           "--libs", os.pathsep.join(libs), "--property", "PACKAGE=" + app_pkg,
           "--remove-tools-declarations", "--out", merged, "--log", "WARNING"]
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode != 0 or not os.path.exists(merged):
        print(p.stdout + p.stderr)
        sys.exit("manifest merger failed")
    # attributes newer than the -I framework would stop aapt; drop them as in res/
    manifest = os.path.join(out, "AndroidManifest.xml")
    open(manifest, "w", encoding="utf-8").write(rw.xml_file(open(merged, encoding="utf-8").read()))
    log("merged manifest of %d libraries -> %s" % (len(libs), manifest))
    return manifest

# --------------------------------------------------------------------------- main
def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--aars", required=True)
    ap.add_argument("--test-aars")
    ap.add_argument("--manifest", required=True)
    ap.add_argument("--res")
    ap.add_argument("--assets")
    ap.add_argument("--out", required=True)
    ap.add_argument("--classes", action="append", required=True,
                    help="directory to unpack main AAR classes into; repeatable")
    ap.add_argument("--test-classes", action="append", default=[],
                    help="directory to unpack test-only AAR classes into; repeatable")
    ap.add_argument("--gen", required=True)
    ap.add_argument("--test-config", required=True)
    ap.add_argument("--framework", default="/usr/share/android-framework-res/framework-res.apk")
    ap.add_argument("--max-sdk", type=int, default=29)
    ap.add_argument("--aapt", default="aapt")
    ap.add_argument("--merger-classpath",
                    help="class path of com.android.tools.build:manifest-merger; when given, the app manifest is "
                         "merged with every AAR's manifest (providers, services, receivers, permissions), as AGP does")
    a = ap.parse_args()

    if not shutil.which(a.aapt):
        sys.exit("aapt not found: apt-get install aapt android-framework-res")
    if not os.path.exists(a.framework):
        sys.exit("%s not found: apt-get install android-framework-res" % a.framework)

    out = os.path.abspath(a.out)
    os.makedirs(out, exist_ok=True)
    aars = list_aars(a.aars)
    test_aars = list_aars(a.test_aars)

    # 1+2: explode, unpack classes
    exploded = {}
    for aar in aars + test_aars:
        exploded[aar] = explode(aar, os.path.join(out, "aars"))
    for d in a.classes:
        os.makedirs(d, exist_ok=True)
        services = {}
        for aar in aars:
            unpack_classes(exploded[aar], d, services)
        write_services(d, services)
    for d in a.test_classes:
        os.makedirs(d, exist_ok=True)
        services = {}
        for aar in test_aars:
            unpack_classes(exploded[aar], d, services)
        write_services(d, services)
    log("classes of %d AARs -> %s; of %d test AARs -> %s" % (len(aars), ", ".join(a.classes), len(test_aars),
                                                            ", ".join(a.test_classes)))

    # 3: resources
    fw = framework_symbols(a.framework, os.path.join(out, "framework-symbols.txt"))
    rw = Rewriter(fw, a.max_sdk)
    app_pkg = ET.parse(a.manifest).getroot().get("package")
    manifest = os.path.abspath(a.manifest)
    if a.merger_classpath:
        manifest = merge_manifests(a, manifest, app_pkg, [exploded[x] for x in order_libraries(aars)], rw, out)
    libs = order_libraries(aars)
    res_dirs = []
    if a.res and os.path.isdir(a.res):
        res_dirs.append(("app", os.path.abspath(a.res)))
    for aar in libs:
        r = os.path.join(exploded[aar], "res")
        if os.path.isdir(r) and has_files(r):
            res_dirs.append((os.path.basename(aar)[:-4], r))
    for _, src in res_dirs:
        for root, _, fs in os.walk(src):
            if os.path.basename(root) == "values" or os.path.basename(root).startswith("values-"):
                for f in fs:
                    if f.endswith(".xml"):
                        rw.collect_macros(open(os.path.join(root, f), encoding="utf-8").read())
    res_root = os.path.join(out, "res")
    shutil.rmtree(res_root, ignore_errors=True)
    warn = set()
    s_args = []
    for i, (name, src) in enumerate(res_dirs):
        dst = os.path.join(res_root, "%02d-%s" % (i, name))
        copy_res(src, dst, rw, warn)
        s_args += ["-S", dst]
    for n in sorted(rw.notes):
        log(n)
    for w in sorted(warn):
        log("WARNING " + w)

    # library packages and the symbols each library's R.txt lists
    lib_symbols = {}
    for aar in libs:
        e = exploded[aar]
        syms = read_rtxt(os.path.join(e, "R.txt"))
        p = manifest_package(e)
        if syms and p and p != app_pkg:
            lib_symbols.setdefault(p, []).extend(syms)

    # 4: assets, aapt
    assets = os.path.join(out, "assets")
    shutil.rmtree(assets, ignore_errors=True)
    os.makedirs(assets)
    for src in ([a.assets] if a.assets else []) + [os.path.join(exploded[x], "assets") for x in libs]:
        if src and os.path.isdir(src):
            shutil.copytree(src, assets, dirs_exist_ok=True)
    gen = os.path.abspath(a.gen)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(out, "resources.ap_")
    symdir = os.path.join(out, "symbols")
    os.makedirs(symdir, exist_ok=True)
    cmd = [a.aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
           "-M", manifest, "-I", a.framework, "-A", assets,
           "-J", gen, "--output-text-symbols", symdir, "-F", apk] + s_args
    open(os.path.join(out, "aapt-command.txt"), "w").write(" ".join(cmd) + "\n")
    log("aapt package: %d res dirs" % len(res_dirs))
    p = subprocess.run(cmd, capture_output=True, text=True)
    noise = re.compile(r"^(nothing matches overlay file .*, for flavor .*|\s*)$")
    msgs = [l for l in (p.stdout + p.stderr).splitlines() if not noise.match(l)]
    for l in msgs:
        print(l)
    if p.returncode != 0:
        sys.exit("aapt failed (%d); command in %s" % (p.returncode, os.path.join(out, "aapt-command.txt")))

    app_values = {(t, n): (k, v) for k, t, n, v in read_rtxt(os.path.join(symdir, "R.txt"))}
    missing = 0
    for pkg, syms in lib_symbols.items():
        missing += write_library_r(gen, pkg, syms, app_values)
    log("R.java for %s and %d library packages%s" % (app_pkg, len(lib_symbols),
        "" if not missing else " (%d library symbols have no resource left after filtering: set to 0)" % missing))

    # 5: Robolectric build-system API config
    os.makedirs(os.path.dirname(os.path.abspath(a.test_config)), exist_ok=True)
    with open(a.test_config, "w") as f:
        # Robolectric 4.18.1's DefaultManifestFactory reads exactly these three keys; assets are read
        # from the APK (aapt -A above), android_merged_assets/_resources are not read by 4.18.1
        f.write("# written by tools/android_prep.py; read by Robolectric's DefaultManifestFactory\n")
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_custom_package=%s\n" % app_pkg)
    log("wrote %s" % a.test_config)


if __name__ == "__main__":
    main()
