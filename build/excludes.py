#!/usr/bin/env python3
"""Finds the closed set of files that compile and writes the rest into pom.xml's compiler excludes.

Compiles src/main/java (and then src/test/java) with javac and no source path, drops every file
that has an error, and repeats until the rest compiles; folders left out whole are named once.
Run after `mvn generate-sources` (it needs target/cp.txt, target/aar-classes and R).
"""
import os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)


def java_files(top):
    out = []
    for d, _, names in os.walk(top):
        out += [os.path.join(d, n) for n in names if n.endswith(".java") and not n.endswith(".2.java")]
    return sorted(out)


def failing(files, cp, extra_dirs):
    with tempfile.TemporaryDirectory() as tmp:
        listing = os.path.join(tmp, "files")
        with open(listing, "w") as f:
            f.write("\n".join(files + [p for d in extra_dirs for p in java_files(d)]))
        r = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "1000000", "-encoding", "UTF-8", "-proc:none",
                            "-d", tmp + "/c", "-cp", cp, "-sourcepath", tmp + "/none", "@" + listing],
                           capture_output=True, text=True)
    bad = set()
    for line in r.stderr.splitlines():
        m = re.match(r"^(\S+\.java):\d+: error:", line)
        if m:
            bad.add(os.path.relpath(m.group(1)))
    if r.returncode and not bad:
        sys.exit("javac failed without file errors:\n" + r.stderr[-3000:])
    return bad


def closed_set(top, cp, extra_dirs):
    files = java_files(top)
    excluded = set()
    while files:
        bad = failing([f for f in files if f not in excluded], cp, extra_dirs)
        if not bad:
            return files, excluded
        outside = [b for b in bad if not b.startswith(top)]
        if outside:
            sys.exit("errors outside %s: %s" % (top, outside[:20]))
        excluded |= bad
        print("%s: %d excluded" % (top, len(excluded)), file=sys.stderr)
    return files, excluded


def patterns(top, files, excluded):
    """Folder patterns where every file under a folder is excluded, else single files."""
    rel = lambda p: os.path.relpath(p, top)
    dirs = {}
    for f in files:
        d = os.path.dirname(rel(f))
        while True:
            dirs.setdefault(d, []).append(f)
            if not d:
                break
            d = os.path.dirname(d)
    out, covered = [], set()
    for d in sorted(dirs, key=lambda d: d.count("/")):
        if d and all(f in excluded for f in dirs[d]) and not any(d.startswith(c + "/") for c in covered):
            covered.add(d)
            out.append(d + "/**")
    for f in sorted(excluded):
        r = rel(f)
        if not any(r.startswith(c + "/") for c in covered):
            out.append(r)
    return out


def main():
    cp = open("target/cp.txt").read().strip() + ":target/aar-classes:target/aar-test-classes"
    gen = "target/generated-sources/r"
    files, excluded = closed_set("src/main/java", cp, ["stubs", gen])
    main_pats = patterns("src/main/java", files, excluded)
    with tempfile.TemporaryDirectory() as tmp:
        listing = os.path.join(tmp, "files")
        with open(listing, "w") as f:
            f.write("\n".join([p for p in files if p not in excluded] + java_files("stubs") + java_files(gen)))
        subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-proc:none", "-d", "target/excl-classes",
                        "-cp", cp, "@" + listing], check=True)
    tfiles, texcluded = closed_set("src/test/java", cp + ":target/excl-classes", [])
    test_pats = patterns("src/test/java", tfiles, texcluded)
    pom = open("pom.xml").read()
    def block(tag, pats):
        inner = "".join("            <%s>%s</%s>\n" % (tag, p, tag) for p in ["**/*.2.java"] + pats)
        return inner
    pom = re.sub(r"(<excludes>\n\s*<!--[^\n]*-->\n).*?(\s*</excludes>)",
                 lambda m: m.group(1) + block("exclude", main_pats).rstrip("\n") + m.group(2), pom, flags=re.S)
    pom = re.sub(r"(<testExcludes>\n\s*<!--[^\n]*-->\n).*?(\s*</testExcludes>)",
                 lambda m: m.group(1) + block("testExclude", test_pats).rstrip("\n") + m.group(2), pom, flags=re.S)
    open("pom.xml", "w").write(pom)
    print("main: %d of %d files compile; tests: %d of %d" % (len(files) - len(excluded), len(files),
          len(tfiles) - len(texcluded), len(tfiles)))


main()
