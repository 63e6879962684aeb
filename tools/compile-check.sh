#!/usr/bin/env bash
# Compiles a staged source folder the way the build does (Kotlin first, reading the Java sources;
# then javac with Kotlin's classes) and lists every compile error, going on past the first ones.
#   tools/compile-check.sh SRC_DIR OUT_DIR
# Needs a normal build first (target/aar-classes, target/generated-sources, target/classpath.txt).
# Writes OUT_DIR/kotlin.log, OUT_DIR/javac.log and OUT_DIR/errors.txt ("path<TAB>message", paths
# under SRC_DIR, i.e. under src/main/java).
set -uo pipefail
basedir=$(cd "$(dirname "$0")/.." && pwd)
src=$(cd "$1" && pwd)
out=$2
target=$basedir/target
m2=${M2_REPO:-$HOME/.m2/repository}
rm -rf "$out"; mkdir -p "$out/kotlin-classes" "$out/java-classes"
if [ ! -s "$target/classpath.txt" ]; then
  (cd "$basedir" && mvn -B -q -o dependency:build-classpath -Dmdep.outputFile="$target/classpath.txt" >/dev/null)
fi
cp=$(tr ':' '\n' < "$target/classpath.txt" | grep '\.jar$' | grep -vE '/(org/robolectric/(robolectric|junit|shadows|sandbox|resources|utils|plugins|pluginapi|annotations|shadowapi|nativeruntime)|junit/junit)/' | paste -sd:)
cp="$target/aar-classes:$cp"
extra=("$target/generated-sources/r" "$target/generated-sources/pulltorefresh")
[ -d "$basedir/stubs" ] && extra+=("$basedir/stubs")

kc=$m2/org/jetbrains/kotlin
kotlinc_cp="$kc/kotlin-compiler/2.1.0/kotlin-compiler-2.1.0.jar:$kc/kotlin-stdlib/2.1.0/kotlin-stdlib-2.1.0.jar:$kc/kotlin-script-runtime/2.1.0/kotlin-script-runtime-2.1.0.jar:$kc/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar:$m2/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$m2/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.6.4/kotlinx-coroutines-core-jvm-1.6.4.jar:$m2/org/jetbrains/annotations/13.0/annotations-13.0.jar"

if [ -n "$(find "$src" -name '*.kt' -print -quit)" ]; then
  (cd "$src" && java -Xmx4g -cp "$kotlinc_cp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect \
    -jvm-target 17 -nowarn -cp "$cp" -d "$out/kotlin-classes" "$src" "${extra[@]}") > "$out/kotlin.log" 2>&1
else
  : > "$out/kotlin.log"
fi
find "$src" "${extra[@]}" -name '*.java' > "$out/java-sources.txt"
javac -J-Xmx4g -encoding UTF-8 --release 17 -nowarn -Xmaxerrs 1000000 -XDshould-stop.ifError=FLOW -proc:none -implicit:none \
  -cp "$out/kotlin-classes:$cp" -d "$out/java-classes" @"$out/java-sources.txt" > "$out/javac.log" 2>&1
{
  grep -E '\.kt:[0-9]+:[0-9]+: error: ' "$out/kotlin.log" | sed -E 's#^([^:]+):[0-9]+:[0-9]+: error: (.*)$#\1\t\2#' | sed -E "s#^([^/])#$src/\\1#"
  grep -E '^/.*\.java:[0-9]+: error: ' "$out/javac.log" | sed -E 's#^([^:]+):[0-9]+: error: (.*)$#\1\t\2#'
} | grep -F "$src/" | sed "s#$src/##" > "$out/errors.txt"
cut -f1 "$out/errors.txt" | sort -u > "$out/error-files.txt"
echo "kotlin errors: $(grep -cE '\.kt:[0-9]+:[0-9]+: error: ' "$out/kotlin.log")  javac errors: $(grep -cE '\.java:[0-9]+: error: ' "$out/javac.log")  files with errors: $(wc -l < "$out/error-files.txt")"
