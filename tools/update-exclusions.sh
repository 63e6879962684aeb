#!/usr/bin/env bash
# Rewrites excluded-sources.txt: starting from nothing excluded, it compiles, puts every file with a
# compile error on the list, with every file that names a class of a listed file, and compiles
# again, until what is left compiles cleanly.
# Needs a normal build first (see tools/compile-check.sh). EXCLUSIONS_OUT / EXCLUSIONS_WORK: another
# list to write and another work folder (default excluded-sources.txt, target/exclusions).
set -euo pipefail
basedir=$(cd "$(dirname "$0")/.." && pwd)
work=${EXCLUSIONS_WORK:-$basedir/target/exclusions}
list_out=${EXCLUSIONS_OUT:-$basedir/excluded-sources.txt}
mkdir -p "$work"
: > "$work/list.txt"
for round in $(seq 1 40); do
  "$basedir/tools/stage-sources.sh" "$work/list.txt" "$work/src"
  "$basedir/tools/compile-check.sh" "$work/src" "$work/out" | sed "s/^/round $round: /"
  [ -s "$work/out/error-files.txt" ] || break
  sort -u "$work/list.txt" "$work/out/error-files.txt" -o "$work/list.txt"
  python3 "$basedir/tools/exclusion-closure.py" "$basedir/src/main/java" "$work/list.txt"
done
[ ! -s "$work/out/error-files.txt" ] || { echo "did not settle" >&2; exit 1; }
cp "$work/list.txt" "$list_out"
echo "excluded: $(wc -l < "$list_out") files"
