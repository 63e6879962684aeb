#!/usr/bin/env bash
# The full check: compiles all of src/main/java with nothing excluded and prints the compile errors
# per part of the build notes and in all, then how many of the first commit's classes the normal
# build compiles (those not on excluded-sources.txt). Informative: it always exits 0.
# Needs a normal build first (mvn -B test or mvn -B compile). OUT dir: $1 (default target/full-check).
set -uo pipefail
basedir=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$basedir/target/full-check}
"$basedir/tools/stage-sources.sh" "$basedir/tools/none.txt" "$out/src"
"$basedir/tools/compile-check.sh" "$out/src" "$out/check"
part_of() {
  case "$1" in
    com/elmerio/xichelapp/entity/*|com/elmerio/xiche/base/entity/*) echo 2;;
    com/elmerio/xichelapp/view/*|com/elmerio/xiche/base/view/*|com/elmerio/xiche/base/refresh/*) echo 3;;
    com/elmerio/xichelapp/adapter/*|com/elmerio/xichelapp/adapter3/*|com/elmerio/xichelapp/adapterMvp/*) echo 4;;
    com/elmerio/xichelapp/activity/*|com/elmerio/xichelapp/fragment/*) echo 5;;
    com/elmerio/xichelapp/activity3/[A-Ia-i]*) echo 6;;
    com/elmerio/xichelapp/activity3/[L-Rl-r]*|com/elmerio/xichelapp/activityMvp/*|com/elmerio/xichelapp/presenter/*|com/elmerio/xichelapp/baseView/*) echo 7;;
    com/elmerio/xichelapp/activity3/*) echo 8;;
    com/elmerio/xichelapp/fragment3/*|com/elmerio/xichelapp/databinding/*|com/elmerio/xiche/quoteprice/*|com/alibaba/android/arouter/routes/*) echo 9;;
    *) echo 1;;
  esac
}
declare -A errs files
while IFS=$'\t' read -r path msg; do p=$(part_of "$path"); errs[$p]=$(( ${errs[$p]:-0} + 1 )); done < "$out/check/errors.txt"
while read -r path; do p=$(part_of "$path"); files[$p]=$(( ${files[$p]:-0} + 1 )); done < "$out/check/error-files.txt"
echo "== full check: compile errors with nothing excluded =="
for p in 1 2 3 4 5 6 7 8 9; do printf 'part %s: %6d errors in %4d files\n' "$p" "${errs[$p]:-0}" "${files[$p]:-0}"; done
printf 'all:    %6d errors in %4d files\n' "$(wc -l < "$out/check/errors.txt")" "$(wc -l < "$out/check/error-files.txt")"
cd "$basedir"
first=$(git rev-list --max-parents=0 HEAD | tail -n 1)
git ls-tree -r --name-only "$first" -- src/main/java | sed 's|^src/main/java/||' | grep -E '\.(java|kt)$' | grep -vE '\.[0-9]+\.(java|kt)$' | sort > "$out/first.txt"
compiled=$(grep -vxF -f <(sort -u excluded-sources.txt) "$out/first.txt" | while read -r f; do [ -f "src/main/java/$f" ] && echo "$f"; done | wc -l)
echo "first-commit classes (files) compiled by the normal build: $compiled of $(wc -l < "$out/first.txt")"
exit 0
