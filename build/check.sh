#!/usr/bin/env bash
# For helpers: compiles the given .java files or folders (and whatever they use, found through the
# source path) into a private temp folder, after running aapt into it, and prints javac's errors.
# Usage: bash build/check.sh src/main/java/cn/ralvitor/ecalendar/manager [more files or dirs]
# Needs one `mvn generate-sources` run by the lead first (target/cp.txt, target/aar-classes).
set -uo pipefail
cd "$(dirname "$0")/.."
tmp=$(mktemp -d /tmp/check.XXXXXX)
OUT=$tmp bash build/resources.sh > "$tmp/aapt.log" 2>&1 || { cat "$tmp/aapt.log"; echo "aapt FAILED"; }
cp=$(cat target/cp.txt):target/aar-classes:target/aar-test-classes
find "$@" -name '*.java' ! -name '*.2.java' > "$tmp/files"
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -proc:none -d "$tmp/classes" -cp "$cp" \
  -sourcepath src/main/java:stubs:$tmp/generated-sources/r:src/test/java @"$tmp/files" 2>&1 | grep -v '^Note:'
rm -rf "$tmp"
