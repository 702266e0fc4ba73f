#!/usr/bin/env python3
"""Build step run by Maven before compiling (exec-maven-plugin, generate-sources).

1. Copies src/main/java to target/src, less the files named in build/excluded.txt, and beside them
   the sources of each stand-in under stubs/ (each stubs/<name>/ folder is a source root).
2. Takes each Android library (AAR) that Maven copied to target/aar/{main,test} apart: its classes go
   to target/classes (target/test-classes for test-only libraries), its resources are rewritten where
   Debian's aapt (aapt1) refuses today's syntax.
3. Runs aapt over src/main/res and every library's res: R classes for it.abb.ekipconnect and each
   library package under target/generated-sources/r, and target/resources.ap_.
4. Writes com/android/tools/test_config.properties, which tells Robolectric where those are.
5. Copies src/main/assets to target/assets, each device description (<typeId>_*.xml in its root)
   encrypted as the app reads it (<typeId>_*.enc, AES/CBC with the cloud stand-in's fixed secret).
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
SRC = os.path.join(ROOT, "src", "main", "java")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
OWN_PACKAGES = ["com.zenrevo.libraries.xt.ar"]


def excluded():
    """build/excluded.txt: one file a line, path below src/main/java, then why it is left out."""
    names = set()
    with open(os.path.join(ROOT, "build", "excluded.txt")) as f:
        for line in f:
            line = line.strip()
            if line and not line.startswith("#"):
                names.add(line.split()[0])
    return names


def copy_sources():
    out = os.path.join(TARGET, "src")
    shutil.rmtree(out, ignore_errors=True)
    skip = excluded()
    count = 0
    for d, _, files in os.walk(SRC):
        for name in files:
            full = os.path.join(d, name)
            rel = os.path.relpath(full, SRC)
            if rel in skip or not name.endswith((".java", ".kt")):
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(full, dest)
            count += 1
    stubs = os.path.join(ROOT, "stubs")
    for stub in sorted(os.listdir(stubs)) if os.path.isdir(stubs) else []:
        for d, _, files in os.walk(os.path.join(stubs, stub)):
            for name in files:
                if name.endswith((".java", ".kt")):
                    full = os.path.join(d, name)
                    dest = os.path.join(out, os.path.relpath(full, os.path.join(stubs, stub)))
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    shutil.copy2(full, dest)
    missing = [p for p in skip if not os.path.exists(os.path.join(SRC, p))]
    if missing:
        sys.exit("build/excluded.txt names files that do not exist: " + ", ".join(sorted(missing)))
    print(f"prepare: {count} source files in the build, {len(skip)} excluded")


def fix_values(text):
    text = re.sub(r"<id\s+name=(\"[^\"]+\")\s*/>", r'<item type="id" name=\1/>', text)
    # <attr name="android:x" format="y"/> inside a declare-styleable: aapt1 wants no format there
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", text)
    return text


def fix_res(src, dest):
    shutil.rmtree(dest, ignore_errors=True)
    for d, _, files in os.walk(src):
        for name in files:
            full = os.path.join(d, name)
            rel = os.path.relpath(full, src)
            out = os.path.join(dest, rel)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            folder = rel.split(os.sep)[0]
            if name.endswith(".xml") and (folder.startswith("values") or folder.startswith("layout")):
                text = open(full, encoding="utf-8").read()
                if folder.startswith("values"):
                    text = fix_values(text)
                else:
                    text = re.sub(r'"@id/', '"@+id/', text)
                open(out, "w", encoding="utf-8").write(text)
            else:
                shutil.copy2(full, out)


def unpack_aars(kind, classes_dir, skip_names=()):
    """Returns [(package, fixed res dir)] of the libraries with resources."""
    libs = []
    folder = os.path.join(TARGET, "aar", kind)
    if not os.path.isdir(folder):
        return libs, []
    names = sorted(n for n in os.listdir(folder) if n.endswith(".aar"))
    for name in names:
        if name in skip_names:
            continue
        stem = name[:-4]
        work = os.path.join(TARGET, "aar-x", stem)
        stamp = os.path.join(work, ".unpacked")
        if not os.path.exists(stamp):
            shutil.rmtree(work, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(folder, name)) as z:
                z.extractall(work)
            if os.path.isdir(os.path.join(work, "res")):
                fix_res(os.path.join(work, "res"), os.path.join(work, "res-fixed"))
            open(stamp, "w").close()
        jars = [os.path.join(work, "classes.jar")]
        libdir = os.path.join(work, "libs")
        if os.path.isdir(libdir):
            jars += [os.path.join(libdir, j) for j in os.listdir(libdir) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for member in z.namelist():
                        if member.endswith(".class") or (not member.endswith("/") and not member.startswith("META-INF/MANIFEST")):
                            z.extract(member, classes_dir)
        res = os.path.join(work, "res-fixed")
        manifest = open(os.path.join(work, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        if os.path.isdir(res) and os.listdir(res):
            libs.append((package, res))
    return libs, names


def encrypt_descriptions():
    """The plain descriptions stay the readable source; the assets the app reads hold them encrypted
    with the key and IV that sign-in stores (stubs/cloud-server's CryptographySecret)."""
    src = os.path.join(ROOT, "src", "main", "assets")
    out = os.path.join(TARGET, "assets")
    shutil.rmtree(out, ignore_errors=True)
    if not os.path.isdir(src):
        return None
    shutil.copytree(src, out, ignore=lambda d, names: [n for n in names if d == src and re.match(r"\d+_.*\.xml$", n)])
    secret = open(os.path.join(ROOT, "stubs", "cloud-server", "cloudserver", "CryptographySecret.kt")).read()
    key, iv = (re.search(name + r' = "([0-9a-f]+)"', secret).group(1) for name in ("KEY", "IV"))
    for name in sorted(os.listdir(src)):
        if re.match(r"\d+_.*\.xml$", name):
            with open(os.path.join(src, name), "rb") as plain, open(os.path.join(out, name[:-4] + ".enc"), "wb") as enc:
                subprocess.run(["openssl", "enc", "-aes-256-cbc", "-K", key, "-iv", iv], stdin=plain, stdout=enc, check=True)
    return out


def run_aapt(libs):
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
    apk = os.path.join(TARGET, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
           "-S", os.path.join(ROOT, "src", "main", "res")]
    for _, res in libs:
        cmd += ["-S", res]
    assets = encrypt_descriptions()
    if assets:
        cmd += ["-A", assets]
    packages = OWN_PACKAGES + sorted({p for p, _ in libs})
    cmd += ["-I", FRAMEWORK, "-J", gen, "-F", apk, "--extra-packages", ":".join(packages)]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("prepare: aapt failed")
    props = os.path.join(TARGET, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(props), exist_ok=True)
    with open(props, "w") as f:
        f.write(f"android_resource_apk={apk}\n")
        f.write(f"android_merged_manifest={manifest}\n")
        if assets:
            f.write(f"android_merged_assets={assets}\n")
        f.write("android_custom_package=it.abb.ekipconnect\n")


def build_native():
    """The AR engine's stand-in (stubs/vuforia, C) as the JNI library that ArModule loads, in
    target/native (surefire's java.library.path), with gcc and the running JDK's jni.h."""
    homes = [os.environ.get("JAVA_HOME", ""), os.path.dirname(os.path.dirname(os.path.realpath(shutil.which("java"))))]
    inc = next(os.path.join(h, "include") for h in homes if os.path.isfile(os.path.join(h, "include", "jni.h")))
    out = os.path.join(TARGET, "native")
    os.makedirs(out, exist_ok=True)
    subprocess.run(["gcc", "-shared", "-fPIC", "-O2", "-I", inc, "-I", os.path.join(inc, "linux"), "-o",
                    os.path.join(out, "libVuforia_ABB.so"), os.path.join(ROOT, "stubs", "vuforia", "Vuforia_ABB.c")], check=True)


def main():
    copy_sources()
    build_native()
    classes = os.path.join(TARGET, "classes")
    shutil.rmtree(classes, ignore_errors=True)  # no class of a file that has since left the build
    os.makedirs(classes)
    libs, main_names = unpack_aars("main", classes)
    test_classes = os.path.join(TARGET, "test-classes")
    os.makedirs(test_classes, exist_ok=True)
    unpack_aars("test", test_classes, skip_names=set(main_names))
    run_aapt(libs)


if __name__ == "__main__":
    main()
