#!/usr/bin/env bash
# Compiles a staged source folder the way the build does (Kotlin first, reading the Java sources;
# then javac with Kotlin's classes) and lists every compile error, going on past the first ones.
#   tools/compile-check.sh SRC_DIR OUT_DIR
# Needs a normal build first (target/aar, target/aar-classes, target/classpath.txt). R is made anew
# from src/main/res into OUT_DIR/r, so that several checks can run side by side.
# Writes OUT_DIR/kotlin.log, OUT_DIR/javac.log, OUT_DIR/errors.txt ("path<TAB>message", paths
# under SRC_DIR, i.e. under src/main/java) and OUT_DIR/error-files.txt.
set -uo pipefail
basedir=$(cd "$(dirname "$0")/.." && pwd)
src=$(cd "$1" && pwd)
out=$2
target=$basedir/target
m2=${M2_REPO:-$HOME/.m2/repository}
rm -rf "$out"; mkdir -p "$out/kotlin-classes" "$out/java-classes" "$out/r"
if [ ! -s "$target/classpath.txt" ]; then
  (cd "$basedir" && mvn -B -q -o dependency:build-classpath -Dmdep.outputFile="$target/classpath.txt" >/dev/null)
fi
# R for the app, every AAR and the modules, from the res as it is now
res_args=(); pkgs=()
for dir in "$target"/aar/*; do
  pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" 2>/dev/null | head -n1)
  case "$pkg" in android.support.*|android.arch.*) continue;; esac
  [ -n "$pkg" ] && pkgs+=("$pkg")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
done
pkgs+=(com.elmerio.xiche.base com.elmerio.xiche.quoteprice)
if ! aapt package -f -m -J "$out/r" -M "$basedir/src/main/AndroidManifest.xml" -S "$basedir/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" > "$out/aapt.log" 2>&1; then
  cat "$out/aapt.log"; echo "aapt failed: fix the resources first"; exit 1
fi
rm -f "$out/r/com/elmerio/xichelapp/Manifest.java"

cp=$(tr ':' '\n' < "$target/classpath.txt" | grep '\.jar$' | grep -vE '/(org/robolectric/(robolectric|junit|shadows|sandbox|resources|utils|plugins|pluginapi|annotations|shadowapi|nativeruntime)|junit/junit)/' | paste -sd:)
cp="$target/aar-classes:$cp"
extra=("$out/r" "$target/generated-sources/pulltorefresh")
[ -d "$basedir/stubs" ] && extra+=("$basedir/stubs")
roots=$(IFS=,; echo "$src,${extra[*]}")

kc=$m2/org/jetbrains/kotlin
kotlinc_cp="$kc/kotlin-compiler/2.1.0/kotlin-compiler-2.1.0.jar:$kc/kotlin-stdlib/2.1.0/kotlin-stdlib-2.1.0.jar:$kc/kotlin-script-runtime/2.1.0/kotlin-script-runtime-2.1.0.jar:$kc/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar:$m2/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$m2/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.6.4/kotlinx-coroutines-core-jvm-1.6.4.jar:$m2/org/jetbrains/annotations/13.0/annotations-13.0.jar"
kotlinc() {  # $1: file with the .kt files to compile, $2: log
  (cd "$src" && java -Xmx4g -cp "$kotlinc_cp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect \
    -jvm-target 17 -nowarn -cp "$cp" -d "$out/kotlin-classes" -Xjava-source-roots="$roots" $(cat "$1")) > "$2" 2>&1
}
kterrs() { grep -E '\.kt:[0-9]+:[0-9]+: error: ' "$1" | sed -E 's#^([^:]+):[0-9]+:[0-9]+: error: (.*)$#\1\t\2#' | sed -E "s#^([^/])#$src/\\1#"; }
(cd "$src" && find . -name '*.kt' | sed 's|^\./||' | sort) > "$out/kt.txt"
: > "$out/kotlin.log"
if [ -s "$out/kt.txt" ]; then
  kotlinc "$out/kt.txt" "$out/kotlin.log"
  # for javac's sake, compile the Kotlin files that do compile (their classes are all javac sees)
  cp "$out/kt.txt" "$out/kt-left.txt"
  for i in 1 2 3 4 5 6; do
    kterrs "$out/kotlin-round.log" 2>/dev/null | cut -f1 | sed "s#^$src/##" | sort -u > "$out/kt-bad.txt" || true
    [ "$i" = 1 ] && kterrs "$out/kotlin.log" | cut -f1 | sed "s#^$src/##" | sort -u > "$out/kt-bad.txt"
    [ -s "$out/kt-bad.txt" ] || break
    grep -vxF -f "$out/kt-bad.txt" "$out/kt-left.txt" > "$out/kt-next.txt" || true
    mv "$out/kt-next.txt" "$out/kt-left.txt"
    rm -rf "$out/kotlin-classes"; mkdir -p "$out/kotlin-classes"
    [ -s "$out/kt-left.txt" ] || break
    kotlinc "$out/kt-left.txt" "$out/kotlin-round.log"
  done
fi
find "$src" "${extra[@]}" -name '*.java' > "$out/java-sources.txt"
javac -J-Xmx4g -encoding UTF-8 --release 17 -nowarn -Xmaxerrs 1000000 -XDshould-stop.ifError=FLOW -proc:none -implicit:none \
  -cp "$out/kotlin-classes:$cp" -d "$out/java-classes" @"$out/java-sources.txt" > "$out/javac.log" 2>&1
{
  kterrs "$out/kotlin.log"
  grep -E '^/.*\.java:[0-9]+: error: ' "$out/javac.log" | sed -E 's#^([^:]+):[0-9]+: error: (.*)$#\1\t\2#'
} | grep -F "$src/" | sed "s#$src/##" > "$out/errors.txt"
cut -f1 "$out/errors.txt" | sort -u > "$out/error-files.txt"
echo "kotlin errors: $(grep -cE '\.kt:[0-9]+:[0-9]+: error: ' "$out/kotlin.log")  javac errors: $(grep -cE '\.java:[0-9]+: error: ' "$out/javac.log")  files with errors: $(wc -l < "$out/error-files.txt")"
